package app.weather.main.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Formats the API's dates: fxDate "2026-12-15", fxTime and obsTime "2026-12-15T08:00+08:00".
 */
object DateUtils {
    private val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    @JvmStatic
    fun getWeekDay(fxDate: String?): String {
        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(fxDate ?: return "") ?: return ""
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /**
     * "HH:mm" of a time such as fxTime.
     */
    @JvmStatic
    fun formatHour(fxTime: String?): String = fxTime?.substringAfter('T')?.take(5) ?: ""
}

fun String?.formatObsTime(): String = DateUtils.formatHour(this)
