package com.valnevex.weather.location.model

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.data.local.db.UpdateCityDbRunnable

/**
 * Queries of the city database Location.db, table location(location_id, city, adm1, adm2, ad_code).
 */
object DBHelp {
    private const val DB_NAME = "Location.db"
    private const val ROWS = "SELECT location_id, city, adm1, adm2 FROM location"
    // with MIN(), SQLite takes the other columns from the row of the smallest id in each group
    private const val FIRSTS = "SELECT MIN(location_id), city, adm1, adm2 FROM location"
    private lateinit var db: SQLiteDatabase

    /**
     * Installs the database if WeatherApp's thread has not yet, then opens it, closing the handle
     * that an earlier splash opened.
     */
    @JvmStatic
    fun initDb(context: Context) {
        val path = context.filesDir.parent + "/databases/"
        UpdateCityDbRunnable(context, DB_NAME, path + DB_NAME, path).run()
        if (::db.isInitialized) db.close()
        db = SQLiteDatabase.openDatabase(path + DB_NAME, null, SQLiteDatabase.OPEN_READONLY)
    }

    /**
     * An unknown id gives a Location with that id and no names.
     */
    @JvmStatic
    fun searchCityById(id: Long): UILocation =
        UILocation(location = query("$ROWS WHERE location_id = ?", id.toString()).firstOrNull() ?: Location(id, null, null, null))

    fun queryByCityCode(code: String?): Location? =
        query("$ROWS WHERE ad_code = ? ORDER BY location_id", code ?: "").firstOrNull()

    fun queryCity(key: String): List<Location> = query("$ROWS WHERE city LIKE ? || '%' ORDER BY location_id", key)

    @JvmStatic
    fun queryProvinces(): List<UILocation> = ui("$FIRSTS GROUP BY adm1 ORDER BY 1")

    @JvmStatic
    fun queryShiUnderSheng(adm1: String): List<UILocation> = ui("$FIRSTS WHERE adm1 = ? GROUP BY adm2 ORDER BY 1", adm1)

    fun queryXianUnderShi(adm2: String): List<UILocation> = ui("$ROWS WHERE adm2 = ? ORDER BY location_id", adm2)

    @JvmStatic
    fun queryXianUnderZhiXiaShi(adm1: String): List<UILocation> = ui("$ROWS WHERE adm1 = ? ORDER BY location_id", adm1)

    @JvmStatic
    fun queryByKey(key: String): List<UILocation> = queryCity(key).map { UILocation(location = it) }

    private fun ui(sql: String, vararg args: String) = query(sql, *args).map { UILocation(location = it) }

    private fun query(sql: String, vararg args: String): List<Location> =
        db.rawQuery(sql, args).use { cursor ->
            val list = ArrayList<Location>()
            while (cursor.moveToNext()) {
                list.add(Location(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)))
            }
            list
        }
}
