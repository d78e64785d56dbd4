/*
 * View callbacks for the saved-locations screen: either an empty state or the built list of picked
 * locations.
 */
package location.picker.ui.presenter;

import app.ui.base.mvp.delegate.IView;

import com.valnevex.weather.location.model.LocationPicked;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PickedLocationView extends IView {
    void showEmpty();

    void showPickedLocations(@NotNull List<LocationPicked> locations);
}
