package com.weather.daily.authority

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.location.config.LocationConfig
import com.airbnb.lottie.LottieTask
import com.sun.net.httpserver.HttpServer
import com.valnevex.weather.app.WeatherApp
import com.valnevex.weather.home.activity.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.WeatherServer
import java.net.BindException
import java.net.URL
import java.time.Duration
import java.util.concurrent.Executor

/**
 * Each test starts from the app's own start: WeatherApp, then the launcher activity, with the
 * weather server stand-in on the port the app's setting names.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        private var server: HttpServer? = null
    }

    val app: WeatherApp get() = RuntimeEnvironment.getApplication() as WeatherApp

    @Before
    fun resetStatics() {
        // the stand-in listens on the port of the app's setting (once; a running one is used as it is)
        if (server == null) server = try {
            WeatherServer.start(URL(app.getString(R.string.api_base_url)).port)
        } catch (e: BindException) {
            null
        }
        // the sandbox keeps statics between tests: fresh buses, and Lottie parsing on the caller
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        LottieTask.EXECUTOR = Executor { it.run() }
        System.clearProperty("tencent.location")
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    fun idleUntil(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // frames (layout, animation) need the clock to move
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 1))

    fun launcher(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The activity that one started, built and set up as the system would. */
    fun <T : Activity> nextController(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    fun <T : Activity> next(from: Activity, cls: Class<T>): T = nextController(from, cls).get()

    /** The main screen as the splash opens it, the privacy terms accepted and these cities picked, after the first answer. */
    fun startMain(vararg picked: Long, fix: String? = null): ActivityController<MainActivity> {
        LocationConfig.store.putBoolean("is_accept_privacy_protocol_and_terms", true)
        LocationConfig.pickedLocations = picked.toMutableList()
        val splash = launcher()
        idleFor(6)
        // the main screen asks for its own fix
        fix?.let { System.setProperty("tencent.location", it) }
        val main = nextController(splash, MainActivity::class.java)
        assertTrue(idleUntil { main.get().findViewById<View>(R.id.loading_bg).visibility == View.GONE })
        return main
    }

    fun RecyclerView.clickItem(position: Int) {
        assertTrue(idleUntil { findViewHolderForAdapterPosition(position) != null })
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idleFor(0)
    }
}
