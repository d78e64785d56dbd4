package com.weather.daily.authority

import app.location.config.LocationConfig
import com.elvishew.xlog.XLog
import com.tencent.mmkv.MMKV
import com.valnevex.weather.app.WeatherApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class AppStartTest : AppTest() {
    @Test
    fun applicationStartsWithItsStoresLogAndCityDatabase() {
        assertTrue(app is WeatherApp)
        LocationConfig.store.putString("probe", "value")
        assertEquals("value", MMKV.mmkvWithID("main_config").decodeString("probe"))
        // xlog is initialised: a logger can be built, and the interceptor finds the configuration
        assertNotNull(XLog.tag("probe").build())
        assertNotNull(WeatherApp.logConfiguration)
        assertTrue(idleUntil { File(app.filesDir.parent, "databases/Location.db").length() > 0 })
    }
}
