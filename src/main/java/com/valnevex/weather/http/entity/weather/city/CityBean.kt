package com.valnevex.weather.http.entity.weather.city

/**
 * The IP location: the places found for the caller, best first.
 */
data class CityBean(val location: List<CityId>?)

/**
 * The most searched cities.
 */
data class CityTopBean(val topCityList: List<CityId>?)

data class CityId(val id: String)
