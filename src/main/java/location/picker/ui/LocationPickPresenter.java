/*
 * Presenter that reads locations from DBHelp and passes them to the view with a level number: 1
 * for provinces, 2 for cities under a province, and 3 for the county list under any of four named
 * provinces.
 */
package location.picker.ui;

import app.ui.base.activity.delegate.BasePresenter;

import com.valnevex.weather.location.model.DBHelp;
import com.valnevex.weather.location.model.UILocation;

import org.jetbrains.annotations.NotNull;

public final class LocationPickPresenter extends BasePresenter<LocationPickView> {

    public final LocationPickView view;

    public LocationPickPresenter(@NotNull LocationPickView view) {
        super(view);
        this.view = view;
    }

    /**
     * 加载省
     */
    public final void loadProvinces() {
        view.showLocations(DBHelp.queryProvinces(), 1);
    }

    /**
     * 加载市、县
     */
    public final void loadSubLocations(@NotNull UILocation location) {
        String province = location.getLocation().getAdm1();
        // For the four names listed, level 2 is skipped and the county list is shown at once as
        // level 3; any other province gives its cities at level 2. Matching is exact string
        // equality, so getAdm1 must not return null.
        if (province.equals("北京市") || province.equals("上海市") || province.equals("天津市") || province.equals("重庆市")) {
            view.showLocations(DBHelp.queryXianUnderZhiXiaShi(province), 3);
        } else {
            view.showLocations(DBHelp.queryShiUnderSheng(province), 2);
        }
    }
}
