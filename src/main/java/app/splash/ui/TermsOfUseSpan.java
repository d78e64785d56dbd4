/*
 * Clickable span for the terms of use link on the splash screen: a tap opens MyWebActivity with
 * the terms URL and the localized terms title, then logs the tap.
 */
package app.splash.ui;

import app.weather.module.common.AgreementUrls;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.valnevex.weather.home.activity.SplashActivity;
import com.valnevex.weather.setting.MyWebActivity;
import com.weather.daily.authority.R;

import org.jetbrains.annotations.NotNull;

public final class TermsOfUseSpan extends ClickableSpan {
    public final SplashActivity activity;

    public TermsOfUseSpan(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(@NotNull View view) {
        Intent intent = new Intent(activity, MyWebActivity.class);
        // Built the same way as PrivacyPolicySpan, differing only in URL, title string and log
        // text.
        intent.putExtra("url", AgreementUrls.TERMS_URL);
        intent.putExtra("title", activity.getString(R.string.term_of_use));
        activity.startActivity(intent);
        // The log follows startActivity, so it records that the screen was requested.
        Log.i("SplashLog", "点击服务条款");
    }
}
