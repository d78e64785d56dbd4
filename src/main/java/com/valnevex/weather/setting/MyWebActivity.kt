package com.valnevex.weather.setting

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.activity.delegate.DelegatingActivity
import com.weather.daily.authority.R

/**
 * Shows the page at the extra "url" under the extra "title".
 */
class MyWebActivity : DelegatingActivity() {

    override fun getLayoutId() = R.layout.activity_my_web

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("url") ?: "")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
