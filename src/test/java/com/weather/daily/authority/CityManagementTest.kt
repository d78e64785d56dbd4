/*
 * Drives the add-city flow through the UI, from MainActivity's home page to LocationAddedActivity
 * and then to LocationPickActivity. Each helper returns the activity that the previous click
 * started. Every test first seeds LocationConfig.pickedLocations, because picked() starts the main
 * screen with that list. A pick or deletion is then checked both in the stored list and in the
 * home pager's page count. The picker grid shows provinces, cities or counties depending on its
 * adapter level, and shown() reads the matching name field so that assertions compare plain
 * strings.
 */
package com.weather.daily.authority

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.location.config.LocationConfig
import app.weather.detail.HomeFragment
import com.valnevex.weather.home.activity.MainActivity
import com.valnevex.weather.location.LocationPickActivity
import com.valnevex.weather.location.added.LocationAddedActivity
import location.picker.ui.adapter.LocationLevelAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CityManagementTest : AppTest() {
    private lateinit var main: MainActivity

    /**
     * Recomputed on every read, so it reports the pager's page count after the flow has returned
     * to main; single() fails if there is no HomeFragment or more than one.
     */
    private val pages get() = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        .mView.findViewById<ViewPager>(R.id.weather_container).adapter!!.count

    private fun picked(): LocationAddedActivity {
        // Kept in main so that pages reads the same activity the flow later returns to.
        main = startMain(*LocationConfig.pickedLocations.toLongArray()).get()
        main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().mView.findViewById<View>(R.id.add_city).performClick()
        return next(main, LocationAddedActivity::class.java)
    }

    private fun picker(): LocationPickActivity {
        val added = picked()
        added.findViewById<View>(R.id.ll_add_city).performClick()
        return next(added, LocationPickActivity::class.java)
    }

    private fun LocationPickActivity.grid(id: Int) = findViewById<RecyclerView>(id)

    /**
     * Level 1 lists adm1 names and level 2 lists adm2 names; any other level lists city names,
     * matching the province, city and county steps.
     */
    private fun LocationPickActivity.shown() = (grid(R.id.rcv_all).adapter as LocationLevelAdapter).let { adapter ->
        adapter.data.map { if (adapter.level == 1) it.location.adm1 else if (adapter.level == 2) it.location.adm2 else it.location.city }
    }

    @Test
    fun provinceCityCountyDrillAddsTheCounty() {
        LocationConfig.pickedLocations = mutableListOf(101010200L)
        val pick = picker()
        val all = pick.grid(R.id.rcv_all)
        // Clicking at the index of the label keeps the test independent of where 辽宁省 sits in the
        // province list.
        all.clickItem(pick.shown().indexOf("辽宁省"))
        assertEquals(listOf("沈阳", "大连", "朝阳"), pick.shown())
        assertEquals(View.VISIBLE, pick.findViewById<View>(R.id.tv_return).visibility)
        // Index 2 of 沈阳, 大连, 朝阳 is 朝阳, whose counties come next.
        all.clickItem(2)
        assertEquals(listOf("朝阳", "建平", "凌源", "北票"), pick.shown())
        // 返回 goes up a level at a time
        pick.findViewById<View>(R.id.tv_return).performClick()
        assertEquals(listOf("沈阳", "大连", "朝阳"), pick.shown())
        all.clickItem(2)
        // After going back, 朝阳 is tapped again and then item 1, 建平. Its id 101071202 is appended
        // after the existing pick, and the picker closes.
        all.clickItem(1)
        assertEquals(listOf(101010200L, 101071202L), LocationConfig.pickedLocations)
        assertTrue(pick.isFinishing)
        assertEquals(2, pages)
    }

    @Test
    fun municipalityDistrictInTwoTaps() {
        LocationConfig.pickedLocations = mutableListOf(101010200L)
        val pick = picker()
        // Item 0 is 北京市, the first province; a municipality goes straight to its district list
        // with no city step.
        pick.grid(R.id.rcv_all).clickItem(0)
        assertEquals(listOf("北京", "海淀", "朝阳", "顺义", "通州"), pick.shown())
        pick.findViewById<View>(R.id.tv_return).performClick()
        assertEquals("北京市", pick.shown()[0])
        // Re-entering 北京市 and tapping item 1, 海淀, picks 101010200, which is already in the list.
        pick.grid(R.id.rcv_all).clickItem(0)
        // already picked: closes without storing it twice
        pick.grid(R.id.rcv_all).clickItem(1)
        assertEquals(listOf(101010200L), LocationConfig.pickedLocations)
        assertTrue(pick.isFinishing)
    }

    @Test
    fun searchAndHotCityPicks() {
        LocationConfig.pickedLocations = mutableListOf(101010200L)
        val added = picked()
        added.findViewById<View>(R.id.ll_add_city).performClick()
        val pick = next(added, LocationPickActivity::class.java)
        val search = pick.grid(R.id.rcv_search_by_key)
        // Any non-empty text shows the search result list, and clearing the text hides it again.
        pick.findViewById<EditText>(R.id.edt_search).setText("苏")
        assertEquals(View.VISIBLE, search.visibility)
        assertEquals(listOf("苏州"), pick.searchAdapter!!.data.map { it.location.city })
        pick.findViewById<EditText>(R.id.edt_search).setText("")
        assertEquals(View.GONE, search.visibility)
        // the hot grid holds the server's top nine
        assertTrue(idleUntil { pick.grid(R.id.rcv_hot).adapter?.itemCount == 9 })
        // Item 8 is the last of the nine hot cities; its id joins the list after the first pick.
        pick.grid(R.id.rcv_hot).clickItem(8)
        assertEquals(listOf(101010200L, 101070201L), LocationConfig.pickedLocations)
        added.findViewById<View>(R.id.ll_add_city).performClick()
        val again = next(added, LocationPickActivity::class.java)
        again.findViewById<EditText>(R.id.edt_search).setText("南")
        // The first match for 南 becomes the third pick, and the home pager grows to three pages.
        again.grid(R.id.rcv_search_by_key).clickItem(0)
        assertEquals(listOf(101010200L, 101070201L, 101190101L), LocationConfig.pickedLocations)
        assertEquals(3, pages)
    }

    @Test
    fun editModeDeletesAnyRowButTheFirst() {
        LocationConfig.pickedLocations = mutableListOf(101010200L, 101020100L, 101280601L)
        LocationConfig.defaultLocationId = 101010200L
        val added = picked()
        val rows = added.findViewById<RecyclerView>(R.id.rcv_added)
        // The third row has a view holder only once the list has laid out, so the test waits for
        // it before reading any row.
        assertTrue(idleUntil { rows.findViewHolderForAdapterPosition(2) != null })
        fun row(i: Int) = rows.findViewHolderForAdapterPosition(i)!!.itemView
        assertEquals("海淀", row(0).findViewById<TextView>(R.id.tv_picked_location).text.toString())
        // Only row 0, the row of defaultLocationId, shows the located-city marker.
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { row(it).findViewById<View>(R.id.tv_location_now).visibility })
        val edit = added.findViewById<TextView>(R.id.tv_edit)
        edit.performClick()
        assertEquals(app.getString(R.string.done), edit.text.toString())
        // Lets queued work run so the edit-mode delete icons are in place before they are clicked.
        idleFor(0)
        // The click on row 0 removes nothing, while the click on row 1 removes 101020100, leaving
        // two rows and two pages.
        row(0).findViewById<View>(R.id.iv_picked_location_delete).performClick()
        row(1).findViewById<View>(R.id.iv_picked_location_delete).performClick()
        assertEquals(listOf(101010200L, 101280601L), LocationConfig.pickedLocations)
        assertEquals(2, rows.adapter!!.itemCount)
        assertEquals(2, pages)
        edit.performClick()
        assertEquals(app.getString(R.string.edit), edit.text.toString())
    }

    @Test
    fun fiveCitiesAtMost() {
        // Five picks is the limit: with a full list the add row starts no activity and shows a
        // toast with location_tip_more_5 instead.
        LocationConfig.pickedLocations = mutableListOf(101010200L, 101020100L, 101030100L, 101040100L, 101280601L)
        val added = picked()
        added.findViewById<View>(R.id.ll_add_city).performClick()
        assertNull(shadowOf(added).nextStartedActivity)
        val found = ArrayList<View>()
        // findViewsWithText searches the toast's view tree for the tip string, and exactly one
        // match is required.
        ShadowToast.getLatestToast().view!!.findViewsWithText(found, app.getString(R.string.location_tip_more_5), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, found.size)
    }
}
