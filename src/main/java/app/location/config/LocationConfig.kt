package app.location.config

import android.text.TextUtils
import app.data.local.prefs.BaseConfig
import app.data.local.prefs.LongListTypeToken
import com.google.gson.Gson

object LocationConfig : BaseConfig("main_config") {

    var pickedLocations: MutableList<Long>
        get() {
            // A missing or empty value skips Gson and yields a new empty list.
            val json = store.getString("location_picked", "")
            val locations: MutableList<Long>
            if (TextUtils.isEmpty(json)) {
                locations = ArrayList()
            } else {
                // 反序列化报错的情况
                val type = LongListTypeToken().type
                // Any parse failure, such as a malformed string or wrong element types, also gives an
                // empty list instead of throwing to the caller.
                locations = try {
                    Gson().fromJson(json, type)
                } catch (e: Exception) {
                    ArrayList()
                }
            }
            return locations
        }
        set(locations) {
            // Written as JSON under the same key the getter reads, so both must change together.
            store.putString("location_picked", Gson().toJson(locations))
        }

    /**
     * The located city (slot 0 of the picked list after a fix), kept in the store.
     */
    var defaultLocationId: Long
        get() = store.getLong("default_location", 0)
        set(id) {
            store.putLong("default_location", id)
        }

    var defaultCity: String?
        get() = store.getString("default_city", null)
        set(name) {
            store.putString("default_city", name)
        }
}
