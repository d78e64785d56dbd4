package app.weather.main.util

import com.weather.daily.authority.R

/**
 * The icon of a weather code: 1xx sunny, cloudy or overcast, 3xx rain, 4xx snow, 5xx fog and haze.
 */
object WeatherIconUtils {
    @JvmStatic
    fun getIconRes(code: String?): Int {
        val value = code?.toIntOrNull() ?: return R.mipmap.ic_weather_unknown
        return when {
            value == 100 || value == 150 -> R.mipmap.ic_weather_sunny
            value == 104 -> R.mipmap.ic_weather_overcast
            value in 101..199 -> R.mipmap.ic_weather_cloudy
            value in 300..399 -> R.mipmap.ic_weather_rain
            value in 400..499 -> R.mipmap.ic_weather_snow
            value in 500..599 -> R.mipmap.ic_weather_fog
            else -> R.mipmap.ic_weather_unknown
        }
    }
}
