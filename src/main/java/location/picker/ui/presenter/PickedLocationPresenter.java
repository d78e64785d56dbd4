/*
 * Builds the saved-locations list from the ids stored in LocationConfig. If there are no ids, the
 * view shows its empty state. Otherwise each id is looked up in DBHelp for its city name and
 * marked current when it equals the default location id. The list goes to the view in stored
 * order.
 */
package location.picker.ui.presenter;

import app.location.config.LocationConfig;
import app.ui.base.activity.delegate.BasePresenter;

import com.valnevex.weather.location.model.DBHelp;
import com.valnevex.weather.location.model.LocationPicked;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PickedLocationPresenter extends BasePresenter<PickedLocationView> {

    public final PickedLocationView view;

    public PickedLocationPresenter(@NotNull PickedLocationView view) {
        super(view);
        this.view = view;
    }

    public final void loadPickedLocations() {
        List<Long> pickedLocations = LocationConfig.INSTANCE.getPickedLocations();
        if (pickedLocations.size() == 0) {
            view.showEmpty();
        } else {
            List<LocationPicked> locationPickeds = new ArrayList<>();
            for (Long pickedId : pickedLocations) {
                long locationId = pickedId;
                // The lookup result is used without a check, so every stored id must exist in the
                // database.
                String locationName = DBHelp.searchCityById(locationId).getLocation().getCity();
                boolean isCurrent = LocationConfig.INSTANCE.getDefaultLocationId() == locationId;
                locationPickeds.add(new LocationPicked(locationId, locationName, isCurrent));
            }
            view.showPickedLocations(locationPickeds);
        }
    }

}
