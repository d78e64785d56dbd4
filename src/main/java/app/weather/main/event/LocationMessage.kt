package app.weather.main.event

/**
 * An EventBus message: a tag, such as "city_change", and the value sent with it.
 */
class LocationMessage(private val tag: String, private val value: Any?) {

    fun matches(tag: String) = this.tag == tag

    /**
     * The value, when the message carries that tag; else null.
     */
    fun get(tag: String): Any? = if (matches(tag)) value else null
}
