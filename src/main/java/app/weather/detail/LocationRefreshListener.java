/*
 * On a swipe-to-refresh, reloads the weather for the page's location: it reads the "locationId"
 * argument and calls HttpManager with a CityWeatherSaveAction built from the fragment's presenter
 * and that same id. A fragment without arguments ignores the refresh.
 */
package app.weather.detail;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.weather.home.presenter.CityWeatherPresenter;
import app.weather.home.presenter.CityWeatherSaveAction;

import com.valnevex.weather.http.base.HttpManager;

import java.util.Objects;

public final class LocationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WeatherFragment owner;

    @Override
    public final void onRefresh() {
        Bundle bundle = this.owner.getArguments();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent.
            long locationId = bundle.getLong("locationId");
            // Reload the weather of this page's location
            CityWeatherPresenter presenter = this.owner.presenter;
            // Throws before any request is sent if the presenter has not been set yet.
            Objects.requireNonNull(presenter);
            HttpManager.INSTANCE.getWeatheInfo(String.valueOf(locationId), new CityWeatherSaveAction(presenter, locationId));
        }
    }

    public LocationRefreshListener(WeatherFragment weatherFragment) {
        this.owner = weatherFragment;
    }
}
