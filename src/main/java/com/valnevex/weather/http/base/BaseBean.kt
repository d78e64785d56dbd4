/*
 * Generic response envelope: a numeric code, a message and an optional typed detail payload.
 */
package com.valnevex.weather.http.base

data class BaseBean<T>(var code: Int,var msg:String,var detail: T?)
