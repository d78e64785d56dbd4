/*
 * View callback that receives loaded weather data; the bean passed in must not be null.
 */
package location.picker.contract;

import app.ui.base.mvp.delegate.IView;

import com.valnevex.weather.http.entity.weather.WeatheBean;

import org.jetbrains.annotations.NotNull;

public interface LocationWeatherListener extends IView {
    void onWeatherLoaded(@NotNull WeatheBean weatherBean);
}
