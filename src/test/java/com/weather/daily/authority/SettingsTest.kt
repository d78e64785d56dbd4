/*
 * Checks the settings, about and feedback screens, and the app-wide broadcasts that activities
 * react to. send appends a name to the shared action prefix, broadcasts it through
 * LocalBroadcastManager and then lets queued work run. As a result, each assertion sees the
 * activities after they have reacted.
 */
package com.weather.daily.authority

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.weather.detail.HomeFragment
import com.valnevex.weather.setting.AboutUsActivity
import com.valnevex.weather.setting.FeedbackActivity
import com.valnevex.weather.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SettingsTest : AppTest() {
    private val action = "com.darkmagic.android.framework.message.event.ACTION_"

    private fun send(name: String) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(action + name))
        idleFor(0)
    }

    @Test
    fun settingsAboutUsAndFeedback() {
        val main = startMain(101010200).get()
        main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().mView.findViewById<View>(R.id.iv_setting).performClick()
        val settings = next(main, SettingActivity::class.java)
        // Unlike the main screen, the settings screen uses a white status bar.
        assertEquals(Color.WHITE, settings.window.statusBarColor)
        settings.findViewById<View>(R.id.item_about_us).performClick()
        val about = next(settings, AboutUsActivity::class.java)
        assertEquals(app.getString(R.string.weather_app_name), about.findViewById<TextView>(R.id.tv_app_name).text.toString())
        // The version text is the fixed string 1.0.0.
        assertEquals("1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
        about.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(about.isFinishing)
        settings.findViewById<View>(R.id.item_feedback).performClick()
        val feedback = next(settings, FeedbackActivity::class.java)
        // The feedback screen reports ready only after a second of idle time, not right after it
        // starts.
        assertFalse(feedback.isReady)
        idleFor(1)
        assertTrue(feedback.isReady)
        feedback.findViewById<View>(R.id.iv_back).performClick()
        settings.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(feedback.isFinishing && settings.isFinishing)
    }

    @Test
    fun exitAndLanguageBroadcasts() {
        val first = Robolectric.buildActivity(AboutUsActivity::class.java).setup()
        val second = Robolectric.buildActivity(FeedbackActivity::class.java).setup()
        val before = first.get()
        // LANGUAGE_CHANGED recreates the activity, so the controller then holds a different
        // instance.
        send("LANGUAGE_CHANGED")
        assertNotSame(before, first.get())
        // EXIT finishes every live activity that listens, and ACTIVITY_EXIT does the same for the
        // third one.
        send("EXIT")
        assertTrue(first.get().isFinishing && second.get().isFinishing)
        val third = Robolectric.buildActivity(AboutUsActivity::class.java).setup()
        send("ACTIVITY_EXIT")
        assertTrue(third.get().isFinishing)
        // a destroyed activity hears no more
        val gone = Robolectric.buildActivity(AboutUsActivity::class.java).setup().pause().stop().destroy().get()
        send("EXIT")
        // After destroy, a later EXIT leaves isFinishing false, as destroy left it.
        assertFalse(gone.isFinishing)
    }
}
