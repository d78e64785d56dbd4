package com.weather.daily.authority

import com.valnevex.weather.http.base.HttpManager
import com.valnevex.weather.http.entity.weather.WeatheBean
import com.valnevex.weather.http.entity.weather.city.CityBean
import com.valnevex.weather.http.entity.weather.city.CityTopBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties
import stub.WeatherServer

class WeatherApiTest : AppTest() {
    private fun <T> answer(call: ((T?) -> Unit) -> Unit): List<T?> {
        val answers = ArrayList<T?>()
        call { answers.add(it) }
        assertTrue(idleUntil { answers.isNotEmpty() })
        return answers
    }

    @Test
    fun weatherOfAnIdOfTheCityDatabaseWithTheCommonParameters() {
        // a county of Location.db, not one of the server's top cities
        val weather = answer<WeatheBean> { HttpManager.getWeatheInfo("101071202", it) }[0]!!
        assertEquals(0, weather.now!!.code)
        assertEquals(24, weather.hour!!.dat!!.hourly!!.size)
        assertEquals(15, weather.days!!.dat!!.daily!!.size)
        assertEquals((1..16).map { "$it" }, weather.indices!!.dat!!.daily!!.map { it.type })
        val query = WeatherServer.lastQuery
        assertEquals("101071202", query["location"])
        assertEquals(app.packageName, query["pkg"])
        assertEquals("1.0.0", query["app_ver"])
        assertEquals("gc", query["rom"])
        assertEquals("0", query["channel"])
    }

    @Test
    fun romOfTheMakerGoesWithTheRequest() {
        ShadowBuild.setManufacturer("Xiaomi")
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12.5")
        answer<CityTopBean> { HttpManager.getTopCity(1, it) }
        assertEquals("miui", WeatherServer.lastQuery["rom"])
        assertEquals("12.5", WeatherServer.lastQuery["rom_ver"])
    }

    @Test
    fun unknownIdGivesNull() {
        assertNull(answer<WeatheBean> { HttpManager.getWeatheInfo("999", it) }[0])
    }

    @Test
    fun ipLocationAndTopCities() {
        assertEquals("101010200", answer<CityBean> { HttpManager.getLocation(it) }[0]!!.location!![0].id)
        val top = answer<CityTopBean> { HttpManager.getTopCity(3, it) }[0]!!
        assertEquals(listOf("101010100", "101010200", "101010300"), top.topCityList!!.map { it.id })
    }
}
