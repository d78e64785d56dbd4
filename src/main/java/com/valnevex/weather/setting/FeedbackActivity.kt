package com.valnevex.weather.setting

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.ui.base.activity.delegate.DelegatingActivity
import app.weather.ui.feedback.FeedbackDelayCoroutine
import com.weather.daily.authority.R
import kotlinx.coroutines.launch

/**
 * The feedback screen; FeedbackDelayCoroutine marks it ready one second after it opens.
 */
class FeedbackActivity : DelegatingActivity() {

    var isReady = false

    override fun getLayoutId() = R.layout.activity_feedback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch(block = FeedbackDelayCoroutine(this))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
