/*
 * Caches a loaded weather result for one city, then shows it through the presenter's view; a null
 * result is only logged.
 */
package app.weather.home.presenter

import android.util.Log
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.valnevex.weather.http.entity.weather.WeatheBean

/**
 * 城市首页 - 单条 - 查询json数据  查询到后进行的保存操作.
 */
class CityWeatherSaveAction(private val presenter:CityWeatherPresenter,private val cityId:Long) : (WeatheBean?) -> Unit{
    override fun invoke(weather: WeatheBean?) {
        weather?.apply {
            // Stored as JSON keyed by the city id string, so a later save for the same city
            // overwrites it.
            MMKV.mmkvWithID("weather", MMKV.MULTI_PROCESS_MODE).encode(cityId.toString(), Gson().toJson(weather))
            presenter.view.onWeatherLoaded(weather)
        } ?: Log.i("WeatherPresenter", "getCityWeather: null")

    }

}
