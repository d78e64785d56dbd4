/*
 * Shows a horizontal list of forecast days and, for one chosen day, a two-column grid of detail
 * cells plus temperature, condition icon and sun and moon times. Data arrives only through
 * EventBus while the fragment is started. A "city_weather_complete" message reloads the saved
 * forecast JSON from MMKV, marks the first day selected and renders it. A "click_weather_day"
 * message renders the clicked day and moves the selected flag to the matching entry. The view and
 * both adapters are built once in onCreateView, and showDayDetail reads rootView, so it must not
 * run before then.
 */
package app.weather.detail

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.weather.home.adapter.Day7Adapter
import app.weather.home.adapter.DayDetAdapter
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.valnevex.weather.http.entity.weather.Daily
import com.valnevex.weather.http.entity.weather.DayDetBean
import com.valnevex.weather.http.entity.weather.WeatheBean
import com.weather.daily.authority.R
import app.weather.main.event.LocationMessage
import app.weather.main.location.CurrentLocation
import app.weather.main.util.WeatherIconUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeatherDetFragment : Fragment()  {

    lateinit var rootView: View
    @JvmField
    var dailyList: MutableList<Daily> = mutableListOf<Daily>() //获得每天的数据
    var detailList: MutableList<DayDetBean> = mutableListOf<DayDetBean>() //显示详细
    @JvmField
    var dailyAdapter: Day7Adapter? = null
    var detailAdapter: DayDetAdapter? = null


    /**
     * Rebuilds the six detail cells in a fixed order: wind, humidity, precipitation, visibility,
     * UV and pressure, each with a unit suffix appended; a humidity of "65" shows as "65%". A null
     * wind direction becomes an empty label. Calling this before rootView is set throws, because
     * rootView is lateinit.
     */
    fun showDayDetail(day: Daily){
        detailList.clear()
        detailList.add(DayDetBean(R.mipmap.ic_wind,  day.getWindDirDay() ?: "", day.getWindScaleDay().toString()+"级"))
        detailList.add(DayDetBean(R.mipmap.ic_humidity, "湿度", day.getHumidity() + "%"))
        detailList.add(DayDetBean(R.mipmap.ic_precip, "降水量", day.getPrecip()+"毫米"))
        detailList.add(DayDetBean(R.mipmap.ic_vis, "能见度", day.getVis()+"公里"))
        detailList.add(DayDetBean(R.mipmap.ic_uv, "紫外线", day.getUvIndex()+"级"))
        detailList.add(DayDetBean(R.mipmap.ic_pressure, "气压", day.getPressure()+"hPa"))
        detailAdapter?.notifyDataSetChanged()

        rootView.findViewById<TextView>(R.id.tv_city_name).setText(CurrentLocation.city)
        // A minimum of 12 and a maximum of 20 show as "12~20°".
        rootView.findViewById<TextView>(R.id.tv_date_temp).setText(day.getTempMin().toString() + "~" + day.getTempMax() + "°")
        rootView.findViewById<TextView>(R.id.tv_temp_text).setText(day.getTextDay().toString())
        var tempIcon = rootView.findViewById<ImageView>(R.id.iv_temp)
        tempIcon.setImageResource(WeatherIconUtils.getIconRes(day.getIconDay()))


        var tv_sunrise_time = rootView.findViewById<TextView>(R.id.tv_sunrise_time)
        var tv_sunset_time = rootView.findViewById<TextView>(R.id.tv_sunset_time)
        var tv_moonrise_time = rootView.findViewById<TextView>(R.id.tv_moonrise_time)
        var tv_moonset_time = rootView.findViewById<TextView>(R.id.tv_moonset_time)

        tv_sunrise_time.setText(day.getSunrise().toString())
        tv_sunset_time.setText(day.getSunset().toString())
        tv_moonrise_time.setText(day.getMoonrise().toString())
        tv_moonset_time.setText(day.getMoonset().toString())

    }

    override fun onStart() {
        super.onStart()
        // Subscribers here run on the main thread, so views can be updated directly. onStop
        // unregisters, so each start registers again.
        EventBus.getDefault().register(this)

    }
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // On later onCreateView calls the existing view is returned, so the adapters and the click
        // listener are attached only once.
        if (!::rootView.isInitialized) {

            // Inflated with attachToRoot false, since the fragment manager adds the returned view
            // to the container itself.
            rootView = inflater.inflate(R.layout.fragment_waether_det, container, false)
            rootView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

            dailyAdapter = Day7Adapter(dailyList)
            rootView.findViewById<RecyclerView>(R.id.recycler_view).adapter = dailyAdapter
            rootView.findViewById<RecyclerView>(R.id.recycler_view2).layoutManager = GridLayoutManager(requireContext(), 2)

            detailAdapter = DayDetAdapter(detailList)
            rootView.findViewById<RecyclerView>(R.id.recycler_view2).adapter = detailAdapter


            dailyAdapter?.setOnItemClickListener(DailyItemClickListener(this))
        }
        return rootView
    }


    /**
     * eventbus接收消息
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(msg: LocationMessage) {

        // Branches on the message key; messages with any other key are ignored.
        if (msg.matches("city_weather_complete")) {
            dailyList.clear()
            //读取保存的天气
            val gson = Gson()
            val mmkv = MMKV.mmkvWithID("weather", MMKV.MULTI_PROCESS_MODE)
            // The saved forecast is looked up under the current location id as text. If nothing is
            // stored, Gson returns null and the safe-call chain leaves dailyList empty.
            var weatherStr = mmkv.decodeString(CurrentLocation.locationId.toString())
            var weather = gson.fromJson(weatherStr, WeatheBean::class.java)
            weather?.days?.dat?.daily?.let { dailyList?.addAll(it) }

            // The first day is selected and shown only when at least one day was loaded; otherwise
            // the detail views keep whatever they showed before.
            if(dailyList.size >= 1) {
                val selectedDaily = dailyList[0]
                selectedDaily.selected = true
                showDayDetail(selectedDaily)
            }
            dailyAdapter?.notifyDataSetChanged()
            Log.i("WeatherDetFragment", "收到消息 " + msg.get("city_weather_complete"))

        } else if (msg.matches("click_weather_day")) {
            // The payload is cast to a nullable Daily, so a null payload skips the whole update.
            val selectedDaily = msg.get("click_weather_day") as Daily?
            selectedDaily?.let {
                //开始显示
                showDayDetail(selectedDaily)
                // Entries are matched by fxDate rather than by object identity, so the clicked
                // Daily need not be the same instance as the list entry. Entries with a null date
                // are cleared and never reselected.
                for (item in dailyList) {
                    // 重置所有item的选中状态为false
                    item.selected = false
                    if (item.getFxDate() != null && item.getFxDate() == selectedDaily.getFxDate()) {
                        // 如果找到匹配的项，将其selected状态设置为true
                        item.selected = true
                        dailyAdapter?.notifyDataSetChanged() // 通知适配器数据已更改
                    }
                }

            }
        }
    }
}
