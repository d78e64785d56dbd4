/*
 * Checks the city database that DBHelp.initDb opens before each test. It covers the province list
 * and its drill-down queries, the name and code lookups, and what comes back for an unknown id.
 * The last test checks how LocationConfig stores the picked list and the located city in the
 * main_config preferences. Only that test writes any state; the others just read the shared
 * database.
 */
package com.weather.daily.authority

import app.location.config.LocationConfig
import com.valnevex.weather.location.model.DBHelp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

class CityDatabaseTest : AppTest() {
    @Before
    fun open() = DBHelp.initDb(app)

    @Test
    fun provinceCityCountyDrill() {
        val provinces = DBHelp.queryProvinces().map { it.location.adm1 }
        // Comparing the list with its distinct copy fails on any repeated adm1, so queryProvinces
        // must yield one row per province; the first five rows begin with the four municipalities.
        assertEquals(provinces.distinct(), provinces)
        assertEquals(listOf("北京市", "上海市", "天津市", "重庆市", "辽宁省"), provinces.take(5))
        assertEquals(listOf("沈阳", "大连", "朝阳"), DBHelp.queryShiUnderSheng("辽宁省").map { it.location.adm2 })
        assertEquals(listOf("朝阳", "建平", "凌源", "北票"), DBHelp.queryXianUnderShi("朝阳").map { it.location.city })
    }

    @Test
    fun municipalityListsItsDistricts() {
        assertEquals(listOf("北京", "海淀", "朝阳", "顺义", "通州"), DBHelp.queryXianUnderZhiXiaShi("北京市").map { it.location.city })
    }

    @Test
    fun searchesByNamePrefixAndCode() {
        assertEquals(listOf("苏州"), DBHelp.queryByKey("苏").map { it.location.city })
        // a name two provinces share
        assertEquals(listOf("北京市", "辽宁省"), DBHelp.queryCity("朝阳").map { it.adm1 })
        assertEquals(101010200L, DBHelp.queryByCityCode("110108")!!.locationId)
        // An unmatched code gives null rather than an empty row, which is why the known code
        // 110108 above is read through !!.
        assertNull(DBHelp.queryByCityCode("999999"))
    }

    @Test
    fun idLookup() {
        assertEquals("浦东新区", DBHelp.searchCityById(101020600).location.city)
        // searchCityById does not return null for an unknown id: id 1 comes back as a row that
        // carries that id but no city name.
        val unknown = DBHelp.searchCityById(1)
        assertEquals(1L, unknown.location.locationId)
        assertNull(unknown.location.city)
    }

    @Test
    fun pickedListAndLocatedCityAreStored() {
        LocationConfig.pickedLocations = mutableListOf(101010200L, 101280601L)
        LocationConfig.defaultLocationId = 101010200L
        val other = app.getSharedPreferences("main_config", 0)
        // The list is written as a bracketed, comma-separated string under location_picked, and a
        // separately fetched preferences handle reads the same value.
        assertEquals("[101010200,101280601]", other.getString("location_picked", null))
        assertEquals(listOf(101010200L, 101280601L), LocationConfig.pickedLocations)
        assertEquals(101010200L, LocationConfig.defaultLocationId)
        // a malformed stored list reads as empty
        other.edit().putString("location_picked", "{oops").commit()
        assertEquals(emptyList<Long>(), LocationConfig.pickedLocations)
    }
}
