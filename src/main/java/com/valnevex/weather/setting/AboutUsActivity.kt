package com.valnevex.weather.setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseApplication
import app.ui.base.activity.delegate.DelegatingActivity
import com.weather.daily.authority.R

/**
 * Shows the app's name and version.
 */
class AboutUsActivity : DelegatingActivity() {

    override fun getLayoutId() = R.layout.activity_about_us

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_app_name).text = getString(R.string.weather_app_name)
        findViewById<TextView>(R.id.tv_version).text = BaseApplication.instance().getAppVer()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
