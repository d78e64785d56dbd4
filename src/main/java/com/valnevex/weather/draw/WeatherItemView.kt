package com.valnevex.weather.draw

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.weather.main.util.DateUtils
import app.weather.main.util.WeatherIconUtils
import com.valnevex.weather.http.entity.weather.Daily

/**
 * One day's column of ZzWeatherView: weekday, weather, icon and highest temperature at the top,
 * room for the chart's lines, then the lowest temperature and the wind.
 */
class WeatherItemView(context: Context, val daily: Daily) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addText(DateUtils.getWeekDay(daily.fxDate))
        addText(daily.textDay)
        addView(ImageView(context).apply { setImageResource(WeatherIconUtils.getIconRes(daily.iconDay)) },
            LayoutParams(dp(24), dp(24)))
        addText(daily.tempMax + "°")
        addView(LinearLayout(context), LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addText(daily.tempMin + "°")
        addText(daily.windDirDay)
    }

    private fun addText(text: String?) = addView(TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
    })

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
