/*
 * Settings screen with a back button and two rows: tapping them closes the screen or opens the
 * about-us or feedback screen. The activity is its own click listener. onCreate looks up the three
 * views and registers itself on each, and onClick picks the action by view id.
 */
package com.valnevex.weather.setting

import app.ui.base.activity.delegate.BasePresenter
import app.ui.base.activity.delegate.TypedDelegatingActivity
import app.ui.base.mvp.delegate.IView
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.weather.daily.authority.R

class SettingActivity: TypedDelegatingActivity<BasePresenter<*>>(), IView, View.OnClickListener {

    /**
     * Built with this activity and handed out by getPresenter.
     */
    val settingPresenter = BasePresenter(this)

    override fun getPresenter(): BasePresenter<*> {
        return settingPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * Assigned in onCreate; reading any of these three before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ivBack: ImageView
    lateinit var llAboutUs: LinearLayout
    lateinit var llFeedBack: LinearLayout

    override fun onClick(v: View?) {
        // A null view or an unlisted id matches no branch, so the tap is ignored.
        when (v?.id) {
            R.id.iv_back -> this.finish()
            R.id.item_about_us -> {
                startActivity(Intent(this, AboutUsActivity::class.java))
            }
            R.id.item_feedback -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getStatusBarHelper().setStatusBarColor(Color.parseColor("#FFFFFF"), true)

        // These lookups come after super.onCreate.
        ivBack = findViewById(R.id.iv_back)
        llAboutUs = findViewById(R.id.item_about_us)
        llFeedBack = findViewById(R.id.item_feedback)

        ivBack.setOnClickListener(this)
        llAboutUs.setOnClickListener(this)
        llFeedBack.setOnClickListener(this)

    }

}
