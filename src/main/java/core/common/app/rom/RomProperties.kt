package core.common.app.rom

/**
 * Reads an Android system property, such as a ROM's version name; "" when it is unset or unreadable.
 */
object RomProperties {
    fun get(name: String): String = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, name) as String
    } catch (e: Exception) {
        ""
    }
}
