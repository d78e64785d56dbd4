/*
 * Runs a location picker screen whose presenter fills it through three callbacks: a drill-down
 * grid, a top-city grid and a key-search list. onCreate binds the views, starts the top-city
 * request and the province load, and attaches the search watcher. Each callback then builds or
 * refills its adapter as data arrives. The two grids share check state, so a pick in one clears
 * the checks in the other. Every final pick appends the id to LocationConfig.pickedLocations only
 * when it is absent, posts a city_change message when it adds one, and closes the screen.
 */
package com.valnevex.weather.location

import app.ui.base.activity.delegate.TypedDelegatingActivity
import app.ui.base.activity.delegate.BasePresenter
import app.location.config.LocationConfig
import app.weather.main.event.LocationMessage
import location.picker.ui.LocationPickPresenter
import location.picker.ui.LocationPickView
import location.picker.ui.SearchTextWatcher
import location.picker.ui.TopCityCollector
import location.picker.ui.adapter.LocationLevelAdapter
import location.picker.ui.adapter.LocationSearchAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import org.greenrobot.eventbus.EventBus

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valnevex.weather.http.base.HttpManager
import com.valnevex.weather.location.model.DBHelp
import com.valnevex.weather.location.model.UILocation
import com.weather.daily.authority.R

/**
 * Lets the user pick a location by drilling down three levels, from the top cities, or by key
 * search. Any pick adds its id to LocationConfig.pickedLocations and closes the screen.
 */
class LocationPickActivity : TypedDelegatingActivity<BasePresenter<*>>(), LocationPickView, View.OnClickListener {
    /**
     * Built at field initialisation with this activity, so it already exists before onCreate and
     * getPresenter can hand it to the base class.
     */
    val locationPickPresenter = LocationPickPresenter(this)

    override fun getPresenter(): BasePresenter<*> = locationPickPresenter

    public override fun getLayoutId() = R.layout.activity_location_pick_layout

    private lateinit var ivBack: ImageView
    private lateinit var rcvHot: RecyclerView
    private lateinit var rcvAll: RecyclerView
    private lateinit var tvReturn: TextView
    private lateinit var edtSearch: EditText
    /**
     * Left non-private. Together with searchAdapter it backs the search list, which is built
     * lazily on the first result.
     */
    lateinit var rcvSearchByKey: RecyclerView

    /**
     * Replaced on every showLocations call, and its level is what onClick reads to decide where
     * the return button leads.
     */
    private var allAdapter: LocationLevelAdapter? = null
    private var hotAdapter: LocationLevelAdapter? = null
    /**
     * Stays null until the first search result arrives. showSearchResults uses that null to choose
     * between building the list and refilling it in place.
     */
    @JvmField
    var searchAdapter: LocationSearchAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getStatusBarHelper().setStatusBarColor(Color.parseColor("#FFFFFF"), true)
        ivBack = findViewById(R.id.iv_back)
        rcvHot = findViewById(R.id.rcv_hot)
        rcvAll = findViewById(R.id.rcv_all)
        tvReturn = findViewById(R.id.tv_return)
        edtSearch = findViewById(R.id.edt_search)
        rcvSearchByKey = findViewById(R.id.rcv_search_by_key)
        val topCities = ArrayList<UILocation>()
        // Asks for nine top cities and gives the collector the presenter and a fresh empty list.
        // The results reach this screen through showTopCities.
        HttpManager.getTopCity(9, TopCityCollector(locationPickPresenter, topCities))
        locationPickPresenter.loadProvinces()
        ivBack.setOnClickListener(this)
        tvReturn.setOnClickListener(this)
        // The watcher gets this activity, and its search results come back through
        // showSearchResults.
        edtSearch.addTextChangedListener(SearchTextWatcher(this))
    }

    override fun showLocations(locationList: List<UILocation>, level: Int) {
        // Level 1 hides the return button because there is nothing above it. Any level outside 1
        // to 3 leaves the button's visibility unchanged.
        when (level) {
            1 -> {
                tvReturn.visibility = View.GONE
            }
            2, 3 -> {
                tvReturn.visibility = View.VISIBLE
            }
        }
        // A new layout manager and adapter are created on each call, so the click listener below
        // captures this call's level.
        rcvAll.layoutManager = GridLayoutManager(this, 3)
        allAdapter = LocationLevelAdapter(locationList, level)
        allAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
                baseQuickAdapter.data.get(pos)?.let {
                    if (it is UILocation) {
                        // Tapping the item that is already checked only unchecks it and returns
                        // early, with no navigation and no save.
                        if (it.isChecked) {
                            it.isChecked = false
                            baseQuickAdapter.notifyItemChanged(pos)
                            return@onItemClick
                        }
                        // Single choice works by clearing every row and then checking the tapped
                        // one. Because several rows can change, the whole set is refreshed.
                        baseQuickAdapter.data.forEach { uiLocation ->
                            if (uiLocation is UILocation) {
                                uiLocation.isChecked = false
                            }
                        }
                        it.isChecked = true
                        baseQuickAdapter.notifyDataSetChanged()

                        // The top-city grid is cleared as well, so at most one item is checked
                        // across both grids.
                        hotAdapter?.data?.forEach { item -> item.isChecked = false }
                        hotAdapter?.notifyDataSetChanged()

                        when (level) {
                            1 -> {
                                locationPickPresenter.loadSubLocations(it)
                            }
                            2 -> {
                                // Level 2 skips the presenter's loaders. It queries DBHelp
                                // directly by the tapped item's adm2 and shows the result as level
                                // 3.
                                locationPickPresenter.view.showLocations(DBHelp.queryXianUnderShi(it.location.adm2), 3)
                            }
                            3 -> {
                                // This is a read, add, write-back sequence. For example, with
                                // saved ids [A], picking A adds nothing and posts nothing but
                                // still closes. Picking B writes [A, B] and posts one city_change
                                // message.
                                val locations = LocationConfig.pickedLocations
                                Log.i("saveLocation", "Query Location->${it.location.locationId}")
                                if (!locations.contains(it.location.locationId)) {
                                    locations.add(it.location.locationId)
                                    LocationConfig.pickedLocations = locations
                                    EventBus.getDefault().post(LocationMessage("city_change", "city_change"))
                                }
                                finish()
                            }
                        }
                    }
                }
            }
        })
        rcvAll.adapter = allAdapter
    }

    override fun showTopCities(locationList: List<UILocation>) {
        if (locationList.isEmpty()) {
            return
        }
        rcvHot.layoutManager = GridLayoutManager(this, 3)
        // Top cities are final choices, so they use level 3 and a tap saves and closes.
        hotAdapter = LocationLevelAdapter(locationList, 3)
        // Uses the same check toggling as the drill-down grid, but any new check saves the
        // location and closes, since these items are final choices.
        hotAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
                baseQuickAdapter.data.get(pos)?.let { data ->
                    if (data is UILocation) {
                        if (data.isChecked) {
                            data.isChecked = false
                            baseQuickAdapter.notifyItemChanged(pos)
                            return@onItemClick
                        }
                        baseQuickAdapter.data.forEach {
                            if (it is UILocation) {
                                it.isChecked = false
                            }
                        }
                        data.isChecked = true
                        baseQuickAdapter.notifyDataSetChanged()

                        val locations = LocationConfig.pickedLocations
                        if (!locations.contains(data.location.locationId)) {
                            locations.add(data.location.locationId)
                            LocationConfig.pickedLocations = locations
                            EventBus.getDefault().post(LocationMessage("city_change", "city_change"))
                        }

                        // Clears the drill-down grid's checks before finishing, mirroring how a
                        // drill-down tap clears this grid.
                        allAdapter?.data?.forEach { item -> item.isChecked = false }
                        allAdapter?.notifyDataSetChanged()
                        finish()
                    }
                }
            }
        })
        rcvHot.adapter = hotAdapter
    }

    override fun showSearchResults(locationList: List<UILocation>) {
        if (searchAdapter == null) {
            rcvSearchByKey.layoutManager = LinearLayoutManager(this@LocationPickActivity, RecyclerView.VERTICAL, false)
            // The second argument is the current length of the search text. For example, "abc"
            // passes 3, and the else branch keeps this value in sync.
            searchAdapter = LocationSearchAdapter(locationList, edtSearch.text.toString().length)
            searchAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
                    baseQuickAdapter.data.get(pos)?.let { data ->
                        if (data is UILocation) {
                            // A search hit is saved right away with no check state. Its duplicate
                            // rule and message match the grid picks.
                            val locations = LocationConfig.pickedLocations
                            Log.i("saveLocation", "Search Location->${data.location.locationId}")
                            if (!locations.contains(data.location.locationId)) {
                                locations.add(data.location.locationId)
                                LocationConfig.pickedLocations = locations
                                EventBus.getDefault().post(LocationMessage("city_change", "city_change"))
                            }
                            finish()
                        }
                    }
                }
            })
            rcvSearchByKey.adapter = searchAdapter
        } else {
            // Refilling the existing adapter in place keeps the single click listener that was
            // attached when the list was first built.
            searchAdapter?.data?.clear()
            searchAdapter?.data?.addAll(locationList)
            searchAdapter?.level = edtSearch.text.toString().length
            searchAdapter?.notifyDataSetChanged()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_return -> {
                // Only levels 2 and 3 are handled. Level 1 hides the button, and a null adapter
                // matches no branch.
                when (allAdapter?.level) {
                    2 -> {
                        locationPickPresenter.loadProvinces()
                    }
                    3 -> {
                        // The way back is taken from the first item in the level-3 list.
                        val firstItem = allAdapter?.data?.get(0) as UILocation
                        val adm2 = firstItem.location.adm2
                        // Municipalities go straight back to the province list
                        if (adm2.startsWith("北京") || adm2.startsWith("天津") || adm2.startsWith("上海") || adm2.startsWith("重庆")) {
                            locationPickPresenter.loadProvinces()
                        } else {
                            // For other cities, the first item is passed to loadSubLocations, the
                            // same call that a level-1 tap makes.
                            locationPickPresenter.loadSubLocations(firstItem)
                        }
                    }
                }
            }
        }
    }

}
