/*
 * Shows the user's picked locations in a vertical list and lets them add a city, toggle an edit
 * mode and delete entries. onCreate binds the views and routes every click to onClick, and each
 * onResume asks the presenter to reload the list. The list is refreshed through
 * showPickedLocations or showEmpty, which create the adapter on first use and afterwards refill
 * its data in place. A deletion arrives from the adapter through onLocationDelete, which updates
 * LocationConfig, reloads and posts a "city_change" event on EventBus.
 */
package com.valnevex.weather.location.added

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.location.config.LocationConfig
import app.weather.main.event.LocationMessage
import location.picker.ui.adapter.PickedLocationAdapter
import location.picker.ui.adapter.PickedLocationCallback
import location.picker.ui.presenter.PickedLocationPresenter
import location.picker.ui.presenter.PickedLocationView
import app.ui.base.activity.delegate.BasePresenter
import app.ui.base.activity.delegate.TypedDelegatingActivity
import com.valnevex.weather.location.LocationPickActivity
import com.valnevex.weather.location.model.LocationPicked
import com.weather.daily.authority.R
import tip.ui.dialog.TipDialog
import org.greenrobot.eventbus.EventBus

class LocationAddedActivity: TypedDelegatingActivity<BasePresenter<*>>(), PickedLocationView, View.OnClickListener, PickedLocationCallback {

    /**
     * The presenter gets this activity as its view, and getPresenter hands the same instance to
     * the base activity.
     */
    private val presenter = PickedLocationPresenter(this)
    lateinit var ivBack: ImageView
    lateinit var llAddCity: LinearLayout
    lateinit var rcvLocations: RecyclerView
    lateinit var tvEdit: TextView
    /**
     * Stays null until the first showPickedLocations call, and every use is null-safe, so earlier
     * clicks or showEmpty leave the list untouched.
     */
    var adapter: PickedLocationAdapter? = null
    override fun getPresenter(): BasePresenter<*> = presenter
    override fun showEmpty() {
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
    }

    override fun onLocationDelete(locationId: Long) {
        // The id is removed from the stored collection and the collection is assigned back through
        // the pickedLocations property before the list is reloaded.
        val locations = LocationConfig.pickedLocations
        if(locations.contains(locationId)) {
            locations.remove(locationId)
        }
        LocationConfig.pickedLocations = locations
        presenter.loadPickedLocations()
        // Other EventBus subscribers learn of the changed city set through this message.
        EventBus.getDefault().post(LocationMessage("city_change", "city_change"))
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_added_back -> finish()
            R.id.ll_add_city -> {
                // At most five cities can be added
                if (LocationConfig.pickedLocations.size == 5) {
                    TipDialog.make(this,
                        resources.getString(R.string.location_tip_more_5),
                        AppCompatResources.getDrawable(this,R.drawable.ic_info_outline_white_24dp),
                        ContextCompat.getColor(this,R.color.infoColor),
                        ContextCompat.getColor(this,R.color.defaultTextColor), Toast.LENGTH_SHORT, true, true).show()
                } else {
                    // A city added in the picker appears on return, because onResume reloads the
                    // list.
                    startActivity(Intent(this, LocationPickActivity::class.java))
                }
            }
            R.id.tv_edit -> {
                // The label text itself holds the mode: "edit" switches to editing with the label
                // "done", and any other text switches back; the rows are redrawn each time.
                if(tvEdit.text.toString() == resources.getString(R.string.edit)) {
                    tvEdit.text = resources.getString(R.string.done)
                    adapter?.editable = true
                    adapter?.notifyDataSetChanged()
                } else {
                    tvEdit.text = resources.getString(R.string.edit)
                    adapter?.editable = false
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // The list is reloaded on every resume, so changes made in other screens show up here.
        presenter.loadPickedLocations()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getStatusBarHelper().setStatusBarColor(Color.parseColor("#FFFFFF"),true)
        ivBack = findViewById(R.id.iv_added_back)
        llAddCity = findViewById(R.id.ll_add_city)
        rcvLocations = findViewById(R.id.rcv_added)
        tvEdit = findViewById(R.id.tv_edit)

        // One listener serves all three views, and onClick tells them apart by view id.
        ivBack.setOnClickListener(this)
        llAddCity.setOnClickListener(this)
        tvEdit.setOnClickListener(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_location_added_layout

    override fun showPickedLocations(pickedLocations: MutableList<LocationPicked>) {
        // For example, a first load of three cities builds the adapter with editing off, and a
        // later reload with two clears its data and adds those two.
        if(adapter == null) {
            val layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            rcvLocations.layoutManager = layoutManager
            adapter = PickedLocationAdapter(pickedLocations, false, this )
            rcvLocations.adapter = adapter
        } else {
            adapter?.data?.clear()
            adapter?.data?.addAll(pickedLocations)
            adapter?.notifyDataSetChanged()
        }
    }

}
