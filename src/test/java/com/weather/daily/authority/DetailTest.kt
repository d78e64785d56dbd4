/*
 * Checks the detail tab (WeatherDetFragment) and the life-indices screen against the weather that
 * the main screen has loaded. countyPage waits until 建平's page shows a temperature and then moves
 * the home pager to it, so the detail assertions see that city's data. The selected flags on
 * dailyList show which day is selected, and panel reads text views. Together they tie a tap in the
 * day list, or in the home page's 15-day chart, to the day shown in the panel. The indices tests
 * open IndicesDetActivity from a page's life_more button, once with cached weather and once
 * without it.
 */
package com.weather.daily.authority

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.weather.detail.HomeFragment
import app.weather.detail.WeatherDetFragment
import app.weather.detail.WeatherFragment
import com.google.android.material.tabs.TabLayout
import com.valnevex.weather.draw.ZzWeatherView
import com.valnevex.weather.home.activity.IndicesDetActivity
import com.valnevex.weather.home.activity.MainActivity
import app.weather.main.location.CurrentLocation
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DetailTest : AppTest() {
    /**
     * Collects the indices whose flag is true, so a single selected day gives a one-item list;
     * comparing with true also counts a null flag as unselected.
     */
    private fun WeatherDetFragment.selected() = dailyList.indices.filter { dailyList[it].selected == true }

    private fun WeatherDetFragment.panel(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /** The page of 建平, a county of the city database, selected once its weather is in. */
    private fun countyPage(main: MainActivity): WeatherFragment {
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Pages are found by their locationId argument rather than by position, so the order of
        // fragments does not matter.
        val page = home.childFragmentManager.fragments.filterIsInstance<WeatherFragment>().single { it.requireArguments().getLong("locationId") == 101071202L }
        assertTrue(idleUntil { page.requireView().findViewById<TextView>(R.id.tv_temp).text.isNotEmpty() })
        // Index 1 is 建平's page, because startMain received that id second.
        home.mView.findViewById<ViewPager>(R.id.weather_container).currentItem = 1
        idleFor(0)
        return page
    }

    @Test
    fun detailTabShowsTheCurrentCitysDays() {
        val main = startMain(101010200, 101071202).get()
        countyPage(main)
        val detail = main.supportFragmentManager.fragments.filterIsInstance<WeatherDetFragment>().single()
        val days = detail.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The list holds 15 days with the first one selected at start. The panel text is built as
        // tempMin~tempMax°, so a day with 3 and 12 reads 3~12°.
        assertEquals(15, days.adapter!!.itemCount)
        assertEquals(listOf(0), detail.selected())
        assertEquals("建平", detail.panel(R.id.tv_city_name))
        val first = detail.dailyList[0]
        assertEquals(first.tempMin + "~" + first.tempMax + "°", detail.panel(R.id.tv_date_temp))
        assertEquals(first.sunrise, detail.panel(R.id.tv_sunrise_time))
        // recycler_view2 holds six items here, while the home page's list of the same name holds
        // four.
        assertEquals(6, detail.requireView().findViewById<RecyclerView>(R.id.recycler_view2).adapter!!.itemCount)
        // a tap on another day moves the selection and the panel
        days.clickItem(4)
        assertEquals(listOf(4), detail.selected())
        assertEquals(detail.dailyList[4].tempMin + "~" + detail.dailyList[4].tempMax + "°", detail.panel(R.id.tv_date_temp))
    }

    @Test
    fun dayChosenOnTheHomePageIsSelectedHere() {
        val controller = startMain(101010200)
        val main = controller.get()
        val page = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<WeatherFragment>().single()
        val detail = main.supportFragmentManager.fragments.filterIsInstance<WeatherDetFragment>().single()
        // leaving unregisters the detail page, coming back registers it again
        controller.pause().stop()
        assertFalse(EventBus.getDefault().isRegistered(detail))
        controller.restart().start().resume()
        ((page.requireView().findViewById<ZzWeatherView>(R.id.weather15_view)).getChildAt(0) as LinearLayout).getChildAt(3).performClick()
        idleFor(0)
        assertEquals(listOf(3), detail.selected())
        assertEquals(detail.dailyList[3].sunset, detail.panel(R.id.tv_sunset_time))
    }

    @Test
    fun indicesScreenTabsSwitchTextAndTip() {
        val main = startMain(101010200, 101071202).get()
        countyPage(main).requireView().findViewById<TextView>(R.id.life_more).performClick()
        val indices = next(main, IndicesDetActivity::class.java)
        val tabs = indices.findViewById<TabLayout>(R.id.tab_indicies)
        // The tabs come in this fixed order, and each tab's position is also the index into
        // lifeTips used for the tip text.
        assertEquals(listOf("运动指数", "洗车指数", "穿衣指数", "钓鱼指数", "旅游指数", "感冒指数"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(indices.findViewById<TextView>(R.id.tv_indices).text.startsWith("运动指数·"))
        assertEquals(indices.lifeTips[0], indices.findViewById<TextView>(R.id.tv_life).text.toString())
        // The update time shows as two-digit hours and minutes followed by 更新.
        assertTrue(indices.findViewById<TextView>(R.id.tv_time).text.matches(Regex("\\d\\d:\\d\\d更新")))
        tabs.getTabAt(2)!!.select()
        assertTrue(indices.findViewById<TextView>(R.id.tv_indices).text.startsWith("穿衣指数·"))
        assertEquals(indices.lifeTips[2], indices.findViewById<TextView>(R.id.tv_life).text.toString())
        indices.findViewById<android.view.View>(R.id.iv_back).performClick()
        assertTrue(indices.isFinishing)
    }

    @Test
    fun indicesScreenOpensWithNoCachedWeather() {
        val main = startMain(101010200).get()
        // Encoding null under the current location's id clears its cached weather in the weather
        // MMKV store, so the screen must open with zero tabs.
        MMKV.mmkvWithID("weather").encode(CurrentLocation.locationId.toString(), null)
        main.findViewById<TextView>(R.id.life_more).performClick()
        assertEquals(0, next(main, IndicesDetActivity::class.java).findViewById<TabLayout>(R.id.tab_indicies).tabCount)
    }
}
