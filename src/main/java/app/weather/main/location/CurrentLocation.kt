package app.weather.main.location

/**
 * The city whose page the home pager shows; its id is also the key of its cached weather.
 */
object CurrentLocation {
    @JvmField
    var city: String? = null

    @JvmField
    var locationId: Long = 0
}
