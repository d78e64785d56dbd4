package com.weather.daily.authority

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test

class SmokeTest : AppTest() {
    @Test
    fun smoke() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val main = startMain(101010200, 101020100)
        val l = main.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.loading_weather)
        println("LOTTIE animating=" + l.isAnimating + " comp=" + l.composition + " shown=" + l.isShown + " scale=" + android.provider.Settings.Global.getFloat(main.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, -1f))
        idleUntil { false.also { } ; false }
        println("LOTTIE animating=" + l.isAnimating + " dvis=" + l.drawable.isVisible + " " + l.drawable.javaClass + " att=" + l.isAttachedToWindow + " wvis=" + l.windowVisibility + " shown=" + l.isShown + " vis=" + l.visibility + "/" + main.findViewById<View>(R.id.loading_bg).visibility + " act=" + com.airbnb.lottie.LottieDrawable::class.java.getDeclaredField("onVisibleAction").apply{isAccessible=true}.get(l.drawable))
        dump(main.window.decorView, 0)
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID && (v.id ushr 24) != 0) try { " #" + v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" } else ""
        val text = if (v is TextView) " \"" + v.text + "\"" else ""
        println("  ".repeat(depth) + v.javaClass.simpleName + id + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
