/*
 * Shows one location's weather: the view is inflated and wired once, a 15-day chart and two lists
 * are set up, and a weather request is started when a locationId argument is present. Each list
 * adapter holds one of the fragment's own mutable lists, so onWeatherLoaded clears and refills
 * those same list objects and then notifies the adapter. Each section of the loaded result
 * (current, hourly, daily, life indices) is shown only when that section is present and its code
 * is 0, so a failed section leaves its earlier views as they were. Pull-to-refresh and the
 * life_more link are wired during the first view creation.
 */
package app.weather.detail

import android.graphics.Color
import android.os.Bundle
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valnevex.weather.app.WeatherApp
import com.valnevex.weather.draw.ZzWeatherView
import com.valnevex.weather.home.activity.IndicesDetActivity
import com.valnevex.weather.http.base.HttpManager
import com.valnevex.weather.http.entity.weather.DailyX
import com.valnevex.weather.http.entity.weather.Hourly
import com.valnevex.weather.http.entity.weather.WeatheBean
import com.weather.daily.authority.R
import app.ui.base.activity.delegate.BasePresenter
import app.ui.base.fragment.BaseMvpFragment
import app.weather.home.adapter.Hour24Adapter
import app.weather.home.adapter.LifeIndexAdapter
import app.weather.home.presenter.CityWeatherPresenter
import app.weather.home.presenter.CityWeatherSaveAction
import location.picker.contract.LocationWeatherListener
import app.weather.main.event.LocationMessage
import org.greenrobot.eventbus.EventBus
import java.util.Objects

class WeatherFragment : BaseMvpFragment<BasePresenter<*>>(), LocationWeatherListener, View.OnClickListener {

    @JvmField
    var presenter: CityWeatherPresenter = CityWeatherPresenter(this)
    private lateinit var rootView: View
    private var hourlyList: MutableList<Hourly> = mutableListOf()
    private var dailyList: MutableList<DailyX> = mutableListOf()
    private var hourlyAdapter: Hour24Adapter? = null
    private var dailyAdapter: LifeIndexAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Because rootView is kept after the first inflate, later calls return the same view, and
        // the setup and weather request below run only for the first creation.
        if (!this::rootView.isInitialized) { // 防止重复加载
            rootView = inflater.inflate(R.layout.fragment_weather, container, false)
            val view = rootView.findViewById<ZzWeatherView>(R.id.weather15_view)
            val color = Color.parseColor("#ffaa00")
            val color1 = Color.parseColor("#00b4ff")
            view.dayLineColor = color
            view.nightLineColor = color1
            view.dayLinePaint.setColor(color)
            view.nightLinePaint.setColor(color1)
            rootView.findViewById<ZzWeatherView>(R.id.weather15_view).setLineType(1)
            // The line width is 2 dp rounded to the nearest pixel, so density 3.0 gives 6.5, which
            // becomes 6, and density 1.5 gives 3.5, which becomes 3.
            rootView.findViewById<ZzWeatherView>(R.id.weather15_view).setLineWidth((2 * WeatherApp.getAppContext().resources.displayMetrics.density + 0.5f).toInt())
            try {
                // If setting the column count throws, the stack trace is printed and the rest of
                // the setup still runs.
                rootView.findViewById<ZzWeatherView>(R.id.weather15_view).setColumnNumber(6)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            rootView.findViewById<ZzWeatherView>(R.id.weather15_view).setOnWeatherItemClickListener(DayClickListener())

            rootView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext(), androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
            hourlyAdapter = Hour24Adapter(hourlyList)
            rootView.findViewById<RecyclerView>(R.id.recycler_view).adapter = hourlyAdapter
            // The life-index list is a two-column grid, while the hourly list above scrolls
            // horizontally.
            rootView.findViewById<RecyclerView>(R.id.recycler_view2).layoutManager = androidx.recyclerview.widget.GridLayoutManager(requireContext(), 2)
            dailyAdapter = LifeIndexAdapter(dailyList)
            rootView.findViewById<RecyclerView>(R.id.recycler_view2).adapter = dailyAdapter
            dailyAdapter?.setOnItemClickListener(IndicesItemClickListener(this))

            // 刷新监听事件
            val refreshLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            refreshLayout.setOnRefreshListener(LocationRefreshListener(this))
            rootView.findViewById<TextView>(R.id.life_more).setOnClickListener(this)
            val bundle = arguments
            if (bundle != null) { // 请求数据
                // Bundle.getLong returns 0 when the key is missing, so a bundle without locationId
                // requests id "0".
                val locationId = bundle.getLong("locationId")
                // The id is sent as its decimal string, and the save action gets both the
                // presenter and the numeric id.
                HttpManager.getWeatheInfo(locationId.toString(), CityWeatherSaveAction(presenter, locationId))
            }
        }
        return rootView
    }

    override fun onAttachPresenter() {
        Objects.requireNonNull(getPresenter())
        // Attaching only checks that getPresenter returns a value and then sets the base class
        // flag, so no other attach work happens here.
        presenterAttached = true
    }

    override fun onLazyLoad() {

    }

    override fun getPresenter(): BasePresenter<*> {
        return presenter
    }

    /**
     * When the id does not match, nothing happens, which keeps the when expression a Unit result
     * for onClick.
     */
    override fun onClick(v: View?) = when (v?.id) {
        R.id.life_more -> startActivity(Intent(context, IndicesDetActivity::class.java))
        else -> {
        }
    }

    override fun onWeatherLoaded(weatherBean: WeatheBean) {
        // rootView must already be inflated here, because reading the lateinit field earlier
        // throws UninitializedPropertyAccessException.
        val swipeRefresh = rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipeRefresh.isRefreshing = false
        EventBus.getDefault().post(LocationMessage("city_weather_complete", "city_weather_complete"))
        // Inside apply, dat refers to the current-weather section's own data, not to the whole
        // bean.
        weatherBean.now?.takeIf { it.code == 0 }?.apply {
            // 当前的天气实时情况
            rootView.findViewById<TextView>(R.id.tv_temp).text = dat?.now?.temp
            rootView.findViewById<TextView>(R.id.tv_weather).text = dat?.now?.text
            // With windDir "NE" and windScale "3" this shows "NE 3", and a null part is appended
            // as the text "null".
            rootView.findViewById<TextView>(R.id.tv_wind).text = StringBuilder().append(dat?.now?.windDir).append(" ").append(dat?.now?.windScale).toString()
            // A humidity of 60 is shown as "湿度 60%".
            rootView.findViewById<TextView>(R.id.tv_humidity).text = StringBuilder().append("湿度 ").append(dat?.now?.humidity).append("%").toString()
        }
        //24小时天气
        weatherBean.hour?.takeIf { it.code == 0 }?.apply {
            hourlyList.clear()
            // When the hourly data is null the list stays empty after the clear, so the adapter
            // shows no rows.
            dat?.hourly?.let { hourlyList.addAll(it) }
            hourlyAdapter?.notifyDataSetChanged()
        }
        // 未来天气情况
        weatherBean.days?.takeIf { it.code == 0 }?.apply {
            rootView.findViewById<ZzWeatherView>(R.id.weather15_view).setList(dat?.daily)
            // With tempMin -2, tempMax 8 and textDay 晴, the text is "今天-2~8°  晴", with two spaces
            // because "° " and " " are appended one after the other.
            rootView.findViewById<TextView>(R.id.tv_day_temp_night).text = StringBuilder().append("今天").append(dat?.daily?.get(0)?.tempMin).append("~").append(dat?.daily?.get(0)?.tempMax).append("° ").append(" ").append(dat?.daily?.get(0)?.textDay).toString()
        }
        // 生活指数
        weatherBean.indices?.takeIf { it.code == 0 }?.apply {
            dailyList.clear()
            dat?.daily?.forEach {
                // Only indices whose type begins with 2, 3, 4 or 9 are kept, so types "3" and "25"
                // are listed while "1" and "10" are dropped.
                if (it.type.startsWith("2") || it.type.startsWith("3") || it.type.startsWith("4") || it.type.startsWith("9")) {
                    dailyList.add(it)
                }
            }

            dailyAdapter?.notifyDataSetChanged()
        }
    }
}
