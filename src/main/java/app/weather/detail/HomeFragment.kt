/*
 * Shows the picked weather locations as swipeable pages with a dot indicator and a city title, and
 * opens the add-city and settings screens from two icons. The view is inflated once and cached in
 * mView. loadLocations then fills locationList from the picked ids, copies it into the pager
 * adapter and rebuilds the dots. An EventBus subscription, registered in onCreate and removed in
 * onDestroy, reruns loadLocations when a city-change message arrives, so loadLocations relies on
 * mView having been created first.
 */
package app.weather.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.weather.home.adapter.LocationPagerAdapter
import app.location.config.LocationConfig
import app.weather.main.event.LocationMessage
import app.weather.main.location.CurrentLocation
import com.valnevex.weather.location.added.LocationAddedActivity
import com.valnevex.weather.location.model.DBHelp
import com.valnevex.weather.location.model.Location
import com.valnevex.weather.location.model.UILocation
import com.valnevex.weather.setting.SettingActivity
import com.weather.daily.authority.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : Fragment(), View.OnClickListener {

    @JvmField
    val locationList = mutableListOf<Location>()
    lateinit var ivAddCity: ImageView
    lateinit var ivSetting: ImageView

    lateinit var mView: View
    var pagerAdapter: LocationPagerAdapter? = null
    /**
     * Unregistering here rather than in onDestroyView keeps the subscription for the whole
     * fragment lifetime, pairing it with the register call in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view and its wiring are built only on the first call; later calls return the same
        // cached view, so the adapter and listeners are not attached a second time.
        if (!::mView.isInitialized) {
            mView = inflater.inflate(R.layout.fragment_home, container, false)
            ivAddCity = mView.findViewById(R.id.add_city)
            ivSetting = mView.findViewById(R.id.iv_setting)
            pagerAdapter = LocationPagerAdapter(childFragmentManager)
            val viewPager =
                mView.findViewById<ViewPager>(R.id.weather_container)
            viewPager.adapter =
                pagerAdapter
            // Keeps up to four pages on each side of the current one alive, so swiping does not
            // recreate them.
            viewPager.offscreenPageLimit = 4 //缓存4个tab
            // Runs after the adapter is assigned, so the loaded locations reach the pager straight
            // away.
            loadLocations()

            mView.findViewById<ViewPager>(R.id.weather_container).addOnPageChangeListener(CityPageChangeListener(this))
            ivAddCity.setOnClickListener(this)
            ivSetting.setOnClickListener(this)

        }
       return mView
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_city -> {
                startActivity(Intent(getContext(), LocationAddedActivity::class.java))
            }
            R.id.iv_setting -> {
                startActivity(Intent(getContext(), SettingActivity::class.java))
            }
        }
    }


    /**
     * MAIN thread mode delivers the message on the UI thread, which the view changes made in
     * loadLocations need.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onMessage(msg: LocationMessage) {
        if (msg.matches("city_change")) {
            loadLocations()
            Log.i("WeatherDetFragment", "收到消息 MessageTag.CITY_CHANGE")
        }
    }

    fun loadLocations() {
        val pickedLocations = LocationConfig
            .pickedLocations
        locationList.clear()
        for (id in pickedLocations) {
            // Each picked id is converted with toLong for the lookup, so locationList holds one
            // entry per id, in picked order.
            locationList.add(DBHelp.searchCityById(id.toLong()).location)
        }
        // With no picked locations, the city title and CurrentLocation keep their previous values.
        if (locationList.size > 0) {//默认选中第一个，需要更新一下选中地区
            val tvCity = mView.findViewById<TextView>(R.id.tv_city)
            tvCity.text = locationList.get(0).city
            CurrentLocation.city = locationList.get(0).city
            CurrentLocation.locationId = locationList.get(0).locationId
        }

        // Replace the adapter's locations and refresh the pager
        pagerAdapter?.let { adapter ->
            adapter.locations.clear()
            adapter.locations.addAll(locationList)
            adapter.notifyDataSetChanged()
        }

        // 添加indicator
        addIndicator(locationList)
    }

    private fun addIndicator(locationList: List<Location>?) {
        mView.findViewById<LinearLayout>(R.id.indicator).removeAllViews()

        val indicatorDocSize = 5f
        val indicatorDocMarginSize = 3f
        val indicatorDocSizeP = dp2px(this.context, indicatorDocSize)
        // Counting down from size makes i equal size only on the first pass, so the first dot
        // added is the selected one; for 3 locations, i runs 3, 2, 1. An empty list adds no dots,
        // after the old ones have been cleared.
        for (i in locationList?.size!! downTo 1) {
            val indicatorView = View(this.context)
            val layoutParams =
                LinearLayout.LayoutParams(indicatorDocSizeP, indicatorDocSizeP)
            layoutParams.leftMargin =
                dp2px(this.context, indicatorDocMarginSize)
            layoutParams.rightMargin =
                dp2px(this.context, indicatorDocMarginSize)
            indicatorView.layoutParams = layoutParams
            // there mark first item
            if (i == locationList.size) {
                indicatorView.setBackgroundResource(R.drawable.indicator_action_point_select)
            } else {
                indicatorView.setBackgroundResource(R.drawable.indicator_action_point_nomal)
            }
            mView.findViewById<LinearLayout>(R.id.indicator).addView(indicatorView)
        }
    }

    // Converts dp to px, 0 when there is no context
    private fun dp2px(context: Context?, dp: Float): Int {
        if (context == null) {
            return 0
        }
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 5 dp gives 10
        // + 0.5, truncated to 10; at density 1.5, 5 dp gives 7.5 + 0.5 = 8.
        return (context.resources.displayMetrics.density * dp + 0.5f).toInt()
    }
}
