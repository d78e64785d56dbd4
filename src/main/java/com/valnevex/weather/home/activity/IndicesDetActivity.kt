/*
 * Shows a detail screen for today's weather and its lifestyle indices, read from a weather JSON
 * cached in the multi-process MMKV store "weather" under the current location id. onCreate parses
 * that JSON once, fills a six-cell two-column grid with today's wind, humidity, precipitation,
 * visibility, UV and pressure, and builds one tab per selected index type. indexList holds the
 * index entries in tab order and is what showIndexDetail searches when a tab's name is passed in.
 * The tab listener is attached only after the tabs are added and the first entry is shown
 * directly.
 */
package com.valnevex.weather.home.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.activity.delegate.DelegatingActivity
import app.weather.main.location.CurrentLocation
import app.weather.home.adapter.DayDetAdapter
import app.splash.ui.IndicesTabSelectedListener
import app.weather.main.util.formatObsTime
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.valnevex.weather.http.entity.weather.DailyX
import com.valnevex.weather.http.entity.weather.DayDetBean
import com.valnevex.weather.http.entity.weather.WeatheBean
import com.weather.daily.authority.R

class IndicesDetActivity : DelegatingActivity() {
    /**
     * Entries kept as tabs, in the same order the tabs were added.
     */
    private var indexList: MutableList<DailyX> = mutableListOf()
    /**
     * The adapter holds this same list, so onCreate changes it in place and then notifies the
     * adapter.
     */
    private var dayDetList: MutableList<DayDetBean> = mutableListOf()
    private var dayDetAdapter: DayDetAdapter? = null
    /**
     * Six tips; onCreate shows only the one at DEFAULT_INDEX.
     */
    @JvmField
    val lifeTips: List<String> = listOf(
        "午睡的5大好处：1、修复大脑神经，提高应变和记忆力；2、促进泪液分泌，有效“养”眼；3、修复身体免疫功能，增强体质；4、促进细胞更新，修复皮肤；5、修复氧化损伤，延缓衰老。",
        "夏季游泳防晒技巧：1、阴凉处也需要防晒；2、下午4点后游泳更防晒；3、防晒品要选择PA+++；4、选择偏油性的防晒霜；5、阴天游泳更需要防晒；5、游泳后要立刻擦干，减少水滴反射紫外线。",
        "夏季空调使用往上还是往下吹？\n" +
                "夏季空调往上吹更好，空气循环，整体更凉爽；空调温度在26-28度最适宜；空调建议开2-3个小时即可。",
        "三伏天泡脚出汗多好吗？\n" +
                "三伏天泡脚出汗太多也不好，适当出汗，促进人体的血液循环。三伏天泡脚可以开不宜太低的空调泡脚，且泡完脚之后最好立即擦掉出的汗水。",
        "听说醋和这些一起吃会更好—— 醋+黑豆改善视力；醋+蜂蜜减腰修身；醋+温水改善皮肤；醋+洋葱降血糖。",
        "六种“瘦身佳品”中的极品水果：苹果、葡萄柚、番茄、菠萝、香蕉、奇异果。注意香蕉不要放在冰箱里。"
    )

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_indices_det
    }

    /**
     * Expects a name present in indexList; if several entries share it, the first match is shown.
     */
    fun showIndexDetail(index: String) {
        // 遍历出选择的tab对应的的index
        val tempIndex = indexList.filter { it.name.equals(index) }
        val tv_indices: TextView = findViewById(R.id.tv_indices)
        val tv_indices_desc: TextView = findViewById(R.id.tv_indices_desc)

        // 替换详情描述
        tv_indices.text = "${tempIndex[DEFAULT_INDEX].name}·${tempIndex[DEFAULT_INDEX].category}"
        tv_indices_desc.text = tempIndex[DEFAULT_INDEX].text.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getStatusBarHelper().setStatusBarColor(Color.parseColor("#5C76FF"))

        // Two columns, so the six cells from today's data form three rows.
        findViewById<RecyclerView>(R.id.recycler_view2).layoutManager= GridLayoutManager(this,2)
        dayDetAdapter = DayDetAdapter(dayDetList)
        findViewById<RecyclerView>(R.id.recycler_view2).adapter = dayDetAdapter

        val gson = Gson()
        val kv = MMKV.mmkvWithID("weather", MMKV.MULTI_PROCESS_MODE)
        // If nothing is cached for the location, Gson returns null and every later section guarded
        // by bean?. is skipped.
        val bean = gson.fromJson(kv.decodeString(CurrentLocation.locationId.toString()), WeatheBean::class.java)

        dayDetList.clear()
        // Element 0 of daily is read as today for both the grid and the summary line.
        bean?.days?.dat?.daily?.get(0)?.let { day ->
            dayDetList.add(DayDetBean(R.mipmap.ic_wind, day.windDirDay ?: "", "${day.windScaleDay}级"))
            dayDetList.add(DayDetBean(R.mipmap.ic_humidity, "湿度", "${day.humidity}%"))
            dayDetList.add(DayDetBean(R.mipmap.ic_pressure, "降水量", "${day.precip}毫米"))
            dayDetList.add(DayDetBean(R.mipmap.ic_vis, "能见度", "${day.vis}公里"))
            dayDetList.add(DayDetBean(R.mipmap.ic_uv, "紫外线", "${day.uvIndex}级"))
            dayDetList.add(DayDetBean(R.mipmap.ic_pressure, "气压", "${day.pressure}hPa"))
            // 更新UI
            dayDetAdapter?.notifyDataSetChanged()
            // 天气信息
            findViewById<TextView>(R.id.tv_weather).text =
                day.textDay + " " + day.tempMin + "°~" + day.tempMax + "°" + " " + day.windDirDay + " " + day.windScaleDay + "级"

        }

        // 生活建议
        bean?.indices?.let { indice ->
            indexList.clear()
            indice.dat?.daily?.forEach {
                // Only entries whose type is one of these six codes become tabs; any other type is
                // dropped.
                if(it.type in listOf("1", "2","3","4","6","9")) {
                    findViewById<TabLayout>(R.id.tab_indicies).newTab().also { tab ->
                        tab.text = it.name
                        // Tags the tab with the entry's index in indexList, which picks its life tip.
                        tab.tag = indexList.size
                        findViewById<TabLayout>(R.id.tab_indicies)
                            .addTab(tab, findViewById<TabLayout>(R.id.tab_indicies).tabCount == 0) // 选中第一个
                        indexList.add(it)
                    }
                }
            }

            // With no matching entries, the detail texts, the tip and the tab listener are all
            // left unset.
            if (indexList.size != 0) {
                // 默认第一个
                indexList[DEFAULT_INDEX].name?.let { showIndexDetail(it) }
                // 生活建议
                findViewById<TextView>(R.id.tv_life).text = lifeTips[DEFAULT_INDEX]

                findViewById<TabLayout>(R.id.tab_indicies)
                    .addOnTabSelectedListener(IndicesTabSelectedListener(this))
            }


        }

        // 更新时间
        findViewById<TextView>(R.id.tv_time).text =
            "${bean?.now?.dat?.now?.obsTime.formatObsTime()}更新"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
