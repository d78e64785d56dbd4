/*
 * Hosts the two home tabs, requests a single location fix at startup, and maps that fix onto a
 * stored city that becomes the default location. onCreate builds the tab titles and matching
 * fragments in one order, wires them to a ViewPager2 through a TabLayoutMediator, and asks the
 * Tencent location manager for one fresh location. The location arrives on the main looper in
 * onLocationChanged, which looks up the district in DBHelp and writes the chosen city into
 * LocationConfig. EventBus messages received between registration in onCreate and unregistration
 * in onDestroy switch tabs or hide the loading views.
 */
package com.valnevex.weather.home.activity

import app.ui.base.activity.delegate.TypedDelegatingActivity
import app.ui.base.activity.delegate.BasePresenter
import app.location.config.LocationConfig
import app.weather.main.event.LocationMessage
import app.splash.ui.HomePagerAdapter
import app.splash.ui.HomeTabColorListener
import app.splash.ui.HomeTabConfigurator
import location.picker.contract.LocationPickContract
import app.weather.detail.HomeFragment
import app.weather.detail.WeatherDetFragment
import app.weather.home.presenter.MainPresenter

import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.valnevex.weather.location.model.DBHelp
import com.valnevex.weather.location.model.Location
import com.weather.daily.authority.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : TypedDelegatingActivity<BasePresenter<*>>(),
    LocationPickContract, TencentLocationListener {
    /**
     * A new MainPresenter is built each time this is called, with this activity passed in.
     */
    override fun getPresenter(): BasePresenter<*> {
        return MainPresenter(this)
    }

    private val weatherTitle = "天气预报"
    private val weatherDetailTitle = "天气详情"
    private val newsTitle = "新闻"
    private val videoTitle = "视频"
    @JvmField
    val titles = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 首次启动后清除首次启动标记
        if (LocationConfig.store.getBoolean("is_app_first_start", true)) {
            LocationConfig.store.putBoolean("is_app_first_start", false)
        }
        // Registration must happen before any LocationMessage can reach onMessage, and it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // The order of titles fixes both the fragment order and the tab indexes, so index 1 is the
        // detail tab that onMessage selects.
        titles.addAll(listOf(weatherTitle, weatherDetailTitle))
        val fragments: ArrayList<Fragment> = ArrayList()
        for (title in titles) {
            if (title == weatherTitle) {
                fragments.add(HomeFragment())
            } else if (title == weatherDetailTitle) {
                fragments.add(WeatherDetFragment())
            }
        }
        val viewPager = findViewById<ViewPager2>(R.id.home_pager)
        val tabLayout: TabLayout = findViewById<TabLayout>(R.id.home_tab)
        //设置不允许滑动
        viewPager.setUserInputEnabled(false)
        viewPager.setAdapter(HomePagerAdapter(this, fragments, this))
        // A limit of 2 covers both pages, so neither fragment is torn down when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2)

        TabLayoutMediator(tabLayout, viewPager, true, false, HomeTabConfigurator(this)).attach()
        // 标签选中与否时，更新自定义标签的颜色和图标
        tabLayout.addOnTabSelectedListener(HomeTabColorListener(this))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // 当标签被选中时，更新图标
                val text: String = tab?.text.toString()
                // A null tab gives the text "null", which reaches the default branch of
                // getTabIcon, but the safe call then skips setIcon.
                tab?.setIcon(getTabIcon(text, true))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // 当标签未被选中时，更新图标
                val text: String = tab?.text.toString()
                tab?.setIcon(getTabIcon(text, false))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 可选：当标签再次被选中时，可不做处理或更新图标
            }
        })
        // 默认选中第一个标签
        val firstTab: TabLayout.Tab? = tabLayout.getTabAt(0)
        // Tab 0 is selected explicitly here rather than relying on whatever the pager shows first.
        if (firstTab != null) {
            firstTab.select()
        }
        //init status bar color
        getStatusBarHelper().setStatusBarColor(Color.parseColor("#5C76FF"))

        val locationManager: TencentLocationManager =
            TencentLocationManager.getInstance(this)

        // No request object is passed, and the callback is bound to the main looper, so
        // onLocationChanged runs on the UI thread.
        locationManager.requestSingleFreshLocation(
            null/* TencentLocationRequest */,
            this/*
                           * TencentLocationListener listener
                           */,
            Looper.getMainLooper()/*
                                 * Looper looper of callback
                                 */
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 根据标题返回对应的 Tab 图标
     *
     * @param title Tab 标签标题
     * @return 对应的图标资源 ID
     */
    fun getTabIcon(title: String?, selected: Boolean): Int {
        // Titles are compared by string equality, so a tab whose text differs from these
        // constants, or a null title, gets the fallback icon.
        if (title == weatherTitle) {
            return if (selected) R.mipmap.icon_home_selected else R.mipmap.icon_home_unselect
        } else if (title == weatherDetailTitle) {
            return if (selected) R.mipmap.icon_weather_info_selected else R.mipmap.icon_weather_info_unselect
        } else if (title == newsTitle) {
            return if (selected) R.mipmap.icon_news_selected else R.mipmap.icon_news_unselect
        } else if (title == videoTitle) {
            return if (selected) R.mipmap.icon_video_selected else R.mipmap.icon_video_unselect
        }
        // 默认图标，避免出现无图标的情况
        return R.mipmap.icon_home_selected
    }

    override fun onLocationChanged(
        location: TencentLocation?,
        error: Int,
        reason: String?
    ) {
        Log.i("MainActivity", "onLocationChanged:$location")

        // Only a non-null location is acted on, and the error and reason arguments are not
        // examined.
        if (null != location) {
            val district = location.district

            if (TextUtils.isEmpty(district)) {
                return
            }
            // 获取去除后缀的地区名称
            val searchKey: String = district.substring(0, district.length - 1)

            Log.i("MainActivity", "searchKey:$searchKey")

            // 根据地区名称查询数据库
            val cities: List<Location> = DBHelp.queryCity(searchKey)
            val sizes: Int = cities.size
            // The match count decides the path: zero only logs, exactly one is taken directly, and
            // more than one is narrowed by province.
            if (sizes == 0) {
                // 未查询到数据，记录警告日志
                Log.w("MainActivity", "查表失败,search关键字是:$searchKey")
            } else if (sizes == 1) {
                // 查询到唯一值，记录日志
                Log.i("MainActivity", "查表成功查询到唯一值->" + cities.get(0).getCity())
                // The default id, the default city name and slot 0 of pickedLocations are all set
                // from the same single match.
                LocationConfig.defaultLocationId = cities.get(0)
                    .getLocationId()

                val cityName: String = cities.get(0)
                    .getCity()
                LocationConfig.defaultCity = cityName

                val savedLocations: MutableList<Long> = LocationConfig
                    .pickedLocations
                // Slot 0 of pickedLocations holds the located city. An empty list gets it
                // inserted, and a different id already at slot 0 is removed so the new id takes
                // its place.
                if (savedLocations.size == 0) {
                    // 保存已选择的地点
                    Log.i("MainActivity", "没缓存过，缓存之")
                    savedLocations.add(0, cities.get(0).getLocationId())
                } else {
                    if (savedLocations.get(0) == cities.get(0)
                            .getLocationId()
                    ) {
                        Log.i("MainActivity", "当前定位缓存已存")
                    } else {
                        Log.i("MainActivity", "当前缓存的定位和实际定位不一致，替换之")
                        savedLocations.removeAt(0)
                        savedLocations.add(0, cities.get(0).getLocationId())
                    }
                }
                // The list is assigned back so that the changes reach LocationConfig's storage
                // through its setter.
                LocationConfig.pickedLocations =
                    savedLocations

            } else {
                Log.i("MainActivity", "查表成功查询到多个值，只有再比较省份")
                // The loop does not stop at the first province match, so when several entries
                // share the province, the last one checked sets the defaults.
                val iterator: Iterator<*> = cities.iterator()

                while (iterator.hasNext()) {
                    val city = iterator.next() as Location
                    // The province is compared through the adm1 value of each candidate.
                    if (city.getAdm1().equals(location.getProvince())) {
                        LocationConfig.defaultLocationId = city
                            .getLocationId()

                        val cityName: String = city.getCity()
                        LocationConfig.defaultCity = cityName

                        val savedLocations: MutableList<Long> = LocationConfig
                            .pickedLocations
                        // Every match whose province equals the fix takes slot 0, added to an
                        // empty list and replacing the located city otherwise.
                        if (savedLocations.size == 0) savedLocations.add(0, city.getLocationId()) else savedLocations[0] = city.getLocationId()
                        LocationConfig.pickedLocations =
                            savedLocations

                    }
                }
            }
        }
    }

    /**
     * Status updates from the location service are received but ignored.
     */
    override fun onStatusUpdate(
        name: String?,
        status: Int,
        desc: String?
    ) {
    }

    override fun getLayoutId() = R.layout.activity_main

    /**
     * ThreadMode.MAIN delivers these events on the UI thread, which the view lookups and tab
     * selection below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(msg: LocationMessage) {
        if (msg.matches("click_weather_day")) {
            val tabLayout: TabLayout = findViewById<TabLayout>(R.id.home_tab)
            // Index 1 is the weather detail tab, following the order built in onCreate.
            val tab: TabLayout.Tab? = tabLayout.getTabAt(1)
            if (tab != null) {
                tab.select()
            }
            Log.i("WeatherDetFragment", "收到消息 CLICK_WEATHER_DAY")

        } else if (msg.matches("city_weather_complete")) {
            // The loading views are up until the first answer, whether or not the animation has
            // started by then.
            if (findViewById<LottieAnimationView>(R.id.loading_weather).visibility == View.VISIBLE
            ) {
                // The animation is cancelled before the views are hidden, and the visibility check
                // means repeated completion messages do nothing after the first.
                findViewById<LottieAnimationView>(R.id.loading_weather).cancelAnimation()
                findViewById<ImageView>(R.id.loading_weather).visibility = View.GONE
                findViewById<ImageView>(R.id.loading_bg).visibility = View.GONE
            }
        }
    }
}
