/*
 * Ties an activity to app-wide messages and a fixed status bar style. onCreate registers onReceive
 * on MessageBus for three action strings, and onDestroy unregisters the same three, so each
 * activity must pass through both. Incoming intents are matched by action. Both exit actions go
 * through onExit, which subclasses may override and which by default finishes the activity. A
 * language change recreates the activity. The other lifecycle hooks are empty.
 */
package com.android.core.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.ui.base.activity.delegate.StatusBarDelegate
import app.ui.base.message.MessageBus
import com.weather.daily.authority.R

open class ActivityDelegateImpl(private val activity: Activity) : StatusBarDelegate(activity) {

    /**
     * The status bar is painted with the white color resource, and isCustomStatusBar and
     * isDarkText below complete this style.
     */
    override val statusBarColor get() = ContextCompat.getColor(activity, R.color.white)

    override fun onCreate() {
        super.onCreate()
        with(MessageBus) {
            register(
                "com.darkmagic.android.framework.message.event.ACTION_ACTIVITY_EXIT",
                this@ActivityDelegateImpl::onReceive
            )
            register(
                "com.darkmagic.android.framework.message.event.ACTION_EXIT",
                this@ActivityDelegateImpl::onReceive
            )
            register(
                "com.darkmagic.android.framework.message.event.ACTION_LANGUAGE_CHANGED",
                this@ActivityDelegateImpl::onReceive
            )
        }
    }

    override fun onDestroy() {
        with(MessageBus) {
            unregister(
                "com.darkmagic.android.framework.message.event.ACTION_ACTIVITY_EXIT",
                this@ActivityDelegateImpl::onReceive
            )
            unregister(
                "com.darkmagic.android.framework.message.event.ACTION_EXIT",
                this@ActivityDelegateImpl::onReceive
            )
            unregister(
                "com.darkmagic.android.framework.message.event.ACTION_LANGUAGE_CHANGED",
                this@ActivityDelegateImpl::onReceive
            )
        }
    }

    // Handles the framework broadcasts registered in onCreate
    private fun onReceive(context: Context, intent: Intent) {
        // Actions other than the three registered ones fall through with no effect, and recreate
        // rebuilds the activity so its resources load again for the new language.
        when (intent.action) {
            "com.darkmagic.android.framework.message.event.ACTION_ACTIVITY_EXIT" -> onExit()
            "com.darkmagic.android.framework.message.event.ACTION_EXIT" -> onExit()
            "com.darkmagic.android.framework.message.event.ACTION_LANGUAGE_CHANGED" -> activity.recreate()
        }
    }

    open fun onExit() {
        activity.finish()
    }

    /**
     * This override and the ones after it do nothing here.
     */
    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onPause() {
    }

    override fun onResume() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun showAd() {
    }

    override val isDarkText get() = false

    override val isCustomStatusBar get() = true
}
