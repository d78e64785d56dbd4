package app.data.local.prefs

import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

/**
 * A named key-value store; each config reads and writes its values through store.
 */
open class BaseConfig(private val name: String) {
    val store: MMKV
        get() = MMKV.mmkvWithID(name)
}

/**
 * Gson type of a stored list of location ids.
 */
class LongListTypeToken : TypeToken<MutableList<Long>>()
