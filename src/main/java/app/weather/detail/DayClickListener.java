/*
 * Forwards a day tap on ZzWeatherView to the default EventBus as a "click_weather_day"
 * LocationMessage carrying the Daily, which may be null; the tapped view is ignored.
 */
package app.weather.detail;

import app.weather.main.event.LocationMessage;

import com.valnevex.weather.draw.WeatherItemView;
import com.valnevex.weather.draw.ZzWeatherView;
import com.valnevex.weather.http.entity.weather.Daily;

import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.Nullable;

public final class DayClickListener implements ZzWeatherView.OnDayClickListener {
    @Override
    public void onDayClick(@Nullable WeatherItemView view, @Nullable Daily daily) {
        EventBus.getDefault().post(new LocationMessage("click_weather_day", daily));
    }
}
