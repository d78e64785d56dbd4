package com.valnevex.weather.http.entity.weather

/**
 * The weather of one location: four sections, each applied only when its code is 0.
 */
data class WeatheBean(val now: Part<NowDat>?, val hour: Part<HourDat>?, val days: Part<DayDat>?, val indices: Part<IndexDat>?)

data class Part<T>(val code: Int, val dat: T?)

data class NowDat(val now: Now?)

data class Now(val obsTime: String?, val temp: String?, val text: String?, val windDir: String?, val windScale: String?, val humidity: String?)

data class HourDat(val hourly: List<Hourly>?)

data class DayDat(val daily: List<Daily>?)

data class IndexDat(val daily: List<DailyX>?)

data class Hourly(val fxTime: String?, val temp: String?, val text: String?, val icon: String?)

/**
 * One life index: type "1" to "16", its name, its category and advice text.
 */
data class DailyX(val name: String?, val category: String?, val text: String?, val type: String)

/**
 * One item of a detail grid: an icon resource, a title and a value.
 */
data class DayDetBean(val iv: Int, val title: String, val desc: String)
