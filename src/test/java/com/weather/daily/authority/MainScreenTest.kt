/*
 * Checks the main screen against the stub weather server. Each picked id gets a pager page whose
 * texts match the server's own answer, and the home title and indicator dots follow the current
 * page. Pull-to-refresh, the day chart and the header buttons lead to the expected places. A
 * location fix passed to startMain replaces the first picked slot and becomes the located city.
 * nowOf fetches the same weather URL the app queries and takes the current-conditions object out
 * of the nested JSON, so expected values come from the server rather than being typed into the
 * test.
 */
package com.weather.daily.authority

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.location.config.LocationConfig
import app.weather.detail.HomeFragment
import app.weather.detail.WeatherFragment
import app.weather.main.location.CurrentLocation
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.valnevex.weather.draw.ZzWeatherView
import com.valnevex.weather.location.added.LocationAddedActivity
import com.valnevex.weather.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stub.WeatherServer
import java.net.URL

class MainScreenTest : AppTest() {
    /**
     * The path runs detail, now, dat, now; if any level is missing, the chained asJsonObject
     * throws and the test fails instead of comparing against null.
     */
    private fun nowOf(id: Long) = JsonParser.parseString(URL(app.getString(R.string.api_base_url) + "weather?location=$id").readText())
        .asJsonObject["detail"].asJsonObject["now"].asJsonObject["dat"].asJsonObject["now"].asJsonObject

    @Test
    fun eachPickedCityGetsItsWeatherPage() {
        // 建平: a county of the city database, not one of the server's top cities
        val main = startMain(101010200, 101071202).get()
        // Once the weather is shown, the loading animation is stopped and hidden.
        assertFalse(main.findViewById<LottieAnimationView>(R.id.loading_weather).isAnimating)
        assertEquals(View.GONE, main.findViewById<View>(R.id.loading_weather).visibility)
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val pager = home.mView.findViewById<ViewPager>(R.id.weather_container)
        assertEquals(2, pager.adapter!!.count)
        val pages = home.childFragmentManager.fragments.filterIsInstance<WeatherFragment>()
        assertEquals(listOf(101010200L, 101071202L), pages.map { it.requireArguments().getLong("locationId") })
        for (page in pages) {
            val now = nowOf(page.requireArguments().getLong("locationId"))
            val view = page.requireView()
            // Humidity shows as 湿度 followed by the value and a percent sign, so 45 becomes 湿度 45%.
            assertEquals(now["temp"].asString, view.findViewById<TextView>(R.id.tv_temp).text.toString())
            assertEquals("湿度 " + now["humidity"].asString + "%", view.findViewById<TextView>(R.id.tv_humidity).text.toString())
            // Every page has 24 rows in the hourly list and 15 day columns in the chart.
            assertEquals(24, view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
            assertEquals(15, (view.findViewById<ZzWeatherView>(R.id.weather15_view).getChildAt(0) as LinearLayout).childCount)
            // index types 2, 3, 4 and 9 of the 16
            assertEquals(4, view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view2).adapter!!.itemCount)
        }
        // The title shows the first page's city, 海淀, because the pager starts at page 0.
        assertEquals("海淀", home.mView.findViewById<TextView>(R.id.tv_city).text.toString())
    }

    @Test
    fun firstStartFlagClearedAndOwnFixStored() {
        // The fix names 顺义区 and 北京市 and leaves its last field empty. It resolves to 101010400,
        // which replaces 101010200 in slot 0 while the second pick stays.
        startMain(101010200, 101020100, fix = "顺义区,北京市,")
        assertFalse(LocationConfig.store.getBoolean("is_app_first_start", true))
        // the fix's district replaces slot 0 and becomes the located city
        assertEquals(listOf(101010400L, 101020100L), LocationConfig.pickedLocations)
        assertEquals(101010400L, LocationConfig.defaultLocationId)
    }

    @Test
    fun ownFixSharedByTwoProvincesReplacesSlotZero() {
        // 朝阳 exists in both 北京市 and 辽宁省, so the fix's province decides; here the 北京市 district,
        // 101010300, takes slot 0.
        startMain(101010200, 101020100, fix = "朝阳区,北京市,")
        assertEquals(listOf(101010300L, 101020100L), LocationConfig.pickedLocations)
    }

    @Test
    fun titleDotsAndCurrentCityFollowThePage() {
        val home = startMain(101010200, 101020100).get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Setting the page directly runs the page-change handling, which updates the title, the
        // dots and CurrentLocation.
        home.mView.findViewById<ViewPager>(R.id.weather_container).currentItem = 1
        assertEquals("上海", home.mView.findViewById<TextView>(R.id.tv_city).text.toString())
        assertEquals(101020100L, CurrentLocation.locationId)
        val dots = home.mView.findViewById<LinearLayout>(R.id.indicator)
        val selected = ContextCompat.getDrawable(app, R.drawable.indicator_action_point_select)!!.constantState
        // Dots are compared by constantState because each view holds its own Drawable instance;
        // only the second dot shares the selected drawable's state.
        assertEquals(listOf(false, true), (0 until dots.childCount).map { dots.getChildAt(it).background.constantState == selected })
    }

    @Test
    fun pullToRefreshAsksAgain() {
        val home = startMain(101010200).get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val refresh = home.childFragmentManager.fragments.filterIsInstance<WeatherFragment>().single()
            .requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Clearing lastQuery first proves that the location checked below came from the refresh
        // and not from the initial load.
        WeatherServer.lastQuery = emptyMap()
        refresh.isRefreshing = true
        // SwipeRefreshLayout keeps its listener in a private field, so the test reads it by
        // reflection and calls onRefresh directly, as a swipe would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // isRefreshing turning false means the page finished reloading and switched the spinner
        // off.
        assertTrue(idleUntil { !refresh.isRefreshing })
        assertEquals("101010200", WeatherServer.lastQuery["location"])
    }

    @Test
    fun dayTapSelectsTheDetailTabAndTabsRepaint() {
        val main = startMain(101010200).get()
        val page = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<WeatherFragment>().single()
        val chart = page.requireView().findViewById<ZzWeatherView>(R.id.weather15_view)
        (chart.getChildAt(0) as LinearLayout).getChildAt(2).performClick()
        idleFor(0)
        val tabs = main.findViewById<TabLayout>(R.id.home_tab)
        assertEquals(1, tabs.selectedTabPosition)
        // The tab titles repaint: the unselected one takes color_666666 and the selected one takes
        // color_0a59f7.
        val colours = (0..1).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab_title).currentTextColor }
        assertEquals(listOf(app.getColor(R.color.color_666666), app.getColor(R.color.color_0a59f7)), colours)
    }

    @Test
    fun addCityAndSettingsButtons() {
        val main = startMain(101010200).get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        home.mView.findViewById<View>(R.id.add_city).performClick()
        // Each button is checked through the class name of the next started intent.
        assertEquals(LocationAddedActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        home.mView.findViewById<View>(R.id.iv_setting).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The main window's status bar uses the fixed colour #5C76FF.
        assertEquals(android.graphics.Color.parseColor("#5C76FF"), main.window.statusBarColor)
    }
}
