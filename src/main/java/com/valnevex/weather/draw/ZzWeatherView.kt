package com.valnevex.weather.draw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.valnevex.weather.http.entity.weather.Daily

/**
 * The 15-day chart: one WeatherItemView column per day, columnNumber to a screen width, with the
 * highest temperatures joined by the day line and the lowest by the night line.
 */
class ZzWeatherView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    interface OnDayClickListener {
        fun onDayClick(view: WeatherItemView?, daily: Daily?)
    }

    var dayLineColor = Color.YELLOW
    var nightLineColor = Color.BLUE
    val dayLinePaint = linePaint(dayLineColor)
    val nightLinePaint = linePaint(nightLineColor)
    private var lineType = 0
    private var columnNumber = 6
    private var listener: OnDayClickListener? = null
    private var list: List<Daily> = emptyList()
    private val columns = LinearLayout(context)

    init {
        addView(columns, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setWillNotDraw(false)
    }

    /**
     * 1 draws curves through the temperatures; any other type straight lines.
     */
    fun setLineType(type: Int) {
        lineType = type
        invalidate()
    }

    fun setLineWidth(width: Int) {
        dayLinePaint.strokeWidth = width.toFloat()
        nightLinePaint.strokeWidth = width.toFloat()
        invalidate()
    }

    fun setColumnNumber(number: Int) {
        require(number > 0) { "columnNumber must be positive: $number" }
        columnNumber = number
        setList(list)
    }

    fun setOnWeatherItemClickListener(listener: OnDayClickListener) {
        this.listener = listener
    }

    fun setList(days: List<Daily>?) {
        list = days ?: emptyList()
        columns.removeAllViews()
        val width = resources.displayMetrics.widthPixels / columnNumber
        for (day in list) {
            val item = WeatherItemView(context, day)
            item.setOnClickListener { listener?.onDayClick(item, day) }
            columns.addView(item, LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val temps = list.map { Pair(it.tempMax?.toFloatOrNull() ?: 0f, it.tempMin?.toFloatOrNull() ?: 0f) }
        if (temps.isEmpty() || columns.childCount < temps.size) return
        val highest = temps.maxOf { it.first }
        val lowest = temps.minOf { it.second }
        // the lines run in the band between the item's top and bottom texts
        val top = height * 0.45f
        val band = height * 0.3f
        fun y(temp: Float) = top + if (highest == lowest) band / 2 else (highest - temp) / (highest - lowest) * band
        fun x(i: Int) = columns.getChildAt(i).let { it.left + it.width / 2f }
        canvas.drawPath(path(temps.indices.map { Pair(x(it), y(temps[it].first)) }), dayLinePaint)
        canvas.drawPath(path(temps.indices.map { Pair(x(it), y(temps[it].second)) }), nightLinePaint)
    }

    private fun path(points: List<Pair<Float, Float>>): Path {
        val path = Path()
        path.moveTo(points[0].first, points[0].second)
        for (i in 1 until points.size) {
            val (x0, y0) = points[i - 1]
            val (x1, y1) = points[i]
            if (lineType == 1) path.cubicTo((x0 + x1) / 2, y0, (x0 + x1) / 2, y1, x1, y1) else path.lineTo(x1, y1)
        }
        return path
    }

    private fun linePaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }
}
