/*
 * Checks the launch screen: the privacy consent dialog, the loading progress that then starts
 * MainActivity, and how a location fix fills the first picked slot. Consent is read from
 * is_accept_privacy_protocol_and_terms in LocationConfig.store, so tests that preset it skip the
 * dialog. The fix comes from a system property in the form district, province, code. Without a
 * fix, the stub server locates the user by address instead. In every case only slot 0 of the
 * picked list changes.
 */
package com.weather.daily.authority

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.location.config.LocationConfig
import com.google.android.material.checkbox.MaterialCheckBox
import com.valnevex.weather.home.activity.MainActivity
import com.valnevex.weather.setting.MyWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SplashTest : AppTest() {
    private val accepted get() = LocationConfig.store.getBoolean("is_accept_privacy_protocol_and_terms", false)

    @Test
    fun consentThenLocatedCityThenMainScreen() {
        System.setProperty("tencent.location", "浦东新区,上海市,310115")
        val splash = launcher()
        val dialog = splash.findViewById<View>(R.id.dialog_privacy_description)
        assertEquals(View.VISIBLE, dialog.visibility)
        val agree = splash.findViewById<TextView>(R.id.tv_privacy_agree)
        // The agree button stays at half alpha until the box is ticked and then goes to full
        // alpha.
        assertEquals(0.5f, agree.alpha)
        // agree without the tick: the hint, and nothing stored
        agree.performClick()
        // With the box unticked, agree shows a dialog carrying uncheck_privacy_hint and stores
        // nothing.
        assertEquals(app.getString(R.string.uncheck_privacy_hint),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(accepted)
        splash.findViewById<MaterialCheckBox>(R.id.privacy_checkbox).performClick()
        assertEquals(1f, agree.alpha)
        agree.performClick()
        assertTrue(accepted)
        assertEquals(View.GONE, dialog.visibility)
        // After consent the dialog hides and the ad progress layout appears.
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.layout_ad_progress).visibility)
        // Six idle seconds bring the progress to 100%; the bottom logo then shows, MainActivity
        // starts and the splash finishes.
        idleFor(6)
        assertEquals("加载中100%", splash.findViewById<TextView>(R.id.tv_ad_progress).text.toString())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.img_splash_bottom_logo).visibility)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // the fix's city code found 浦东新区
        assertEquals(101020600L, LocationConfig.pickedLocations[0])
        // The fix's district also becomes the located city.
        assertEquals(101020600L, LocationConfig.defaultLocationId)
    }

    @Test
    fun districtNameSharedByTwoProvincesTakesTheFixProvince() {
        System.setProperty("tencent.location", "朝阳区,辽宁省,")
        // Consent is preset, so the location step runs without the dialog.
        LocationConfig.store.putBoolean("is_accept_privacy_protocol_and_terms", true)
        LocationConfig.pickedLocations = mutableListOf(101010200L, 101190101L)
        // With 辽宁省 in the fix, 朝阳区 resolves to 101071201 rather than to the 北京市 district.
        launcher()
        // slot 0 is replaced, not added to
        assertEquals(listOf(101071201L, 101190101L), LocationConfig.pickedLocations)
    }

    @Test
    fun withoutAFixTheServerLocatesByAddress() {
        LocationConfig.store.putBoolean("is_accept_privacy_protocol_and_terms", true)
        LocationConfig.pickedLocations = mutableListOf(101280601L, 101190101L)
        val splash = launcher()
        // acceptance stored: no dialog on this start
        assertEquals(View.GONE, splash.findViewById<View>(R.id.dialog_privacy_description).visibility)
        // Slot 0 changes only once the server's answer has been handled, so the test waits for it.
        assertTrue(idleUntil { LocationConfig.pickedLocations[0] == 101010200L })
        // slot 0 is replaced, the rest kept
        assertEquals(listOf(101010200L, 101190101L), LocationConfig.pickedLocations)
    }

    @Test
    fun cancelStayAndQuit() {
        val splash = launcher()
        val description = splash.findViewById<View>(R.id.layout_privacy_description)
        val persuade = splash.findViewById<View>(R.id.layout_persuade_stay)
        // Cancel swaps the description for the persuade-stay layout and stay swaps them back;
        // cancel followed by quit finishes the splash without storing consent.
        splash.findViewById<View>(R.id.tv_privacy_cancel).performClick()
        assertEquals(View.VISIBLE, persuade.visibility)
        assertEquals(View.GONE, description.visibility)
        splash.findViewById<View>(R.id.tv_stay).performClick()
        assertEquals(View.GONE, persuade.visibility)
        assertEquals(View.VISIBLE, description.visibility)
        splash.findViewById<View>(R.id.tv_privacy_cancel).performClick()
        splash.findViewById<View>(R.id.tv_quit).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(accepted)
    }

    @Test
    fun termsAndPrivacyLinksOpenTheirPages() {
        val splash = launcher()
        val hint = splash.findViewById<TextView>(R.id.tv_privacy_hint)
        // The hint carries two clickable spans, 《用户协议》 first and 《隐私政策》 second, identified by the
        // text each one covers.
        val spans = (hint.text as Spanned).getSpans(0, hint.text.length, ClickableSpan::class.java)
        assertEquals(listOf("《用户协议》", "《隐私政策》"),
            spans.map { hint.text.subSequence((hint.text as Spanned).getSpanStart(it), (hint.text as Spanned).getSpanEnd(it)).toString() })
        // The privacy span opens MyWebActivity with the privacy_policy title, and its WebView
        // loads privacy_url.
        spans[1].onClick(hint)
        val web = next(splash, MyWebActivity::class.java)
        assertEquals(app.getString(R.string.privacy_policy), web.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(app.getString(R.string.privacy_url), shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        spans[0].onClick(hint)
        // The terms span starts an intent whose url extra is terms_url.
        assertEquals(app.getString(R.string.terms_url), shadowOf(splash).nextStartedActivity.getStringExtra("url"))
    }
}
