/*
 * Presenter for a LocationWeatherListener view. It passes the view to BasePresenter and also keeps
 * it in the public view field, with no logic of its own.
 */
package app.weather.home.presenter;

import app.ui.base.activity.delegate.BasePresenter;
import location.picker.contract.LocationWeatherListener;

import org.jetbrains.annotations.NotNull;

public final class CityWeatherPresenter extends BasePresenter<LocationWeatherListener> {

    public final LocationWeatherListener view;

    public CityWeatherPresenter(@NotNull LocationWeatherListener view) {
        super(view);
        this.view = view;
    }
}
