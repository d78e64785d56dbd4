package app.weather.module.common

import com.valnevex.weather.app.WeatherApp
import com.weather.daily.authority.R

/**
 * The addresses of the two pages the splash links to, set in R.string.privacy_url and terms_url.
 */
object AgreementUrls {
    @JvmField
    val PRIVACY_URL: String = WeatherApp.getAppContext().getString(R.string.privacy_url)

    @JvmField
    val TERMS_URL: String = WeatherApp.getAppContext().getString(R.string.terms_url)
}
