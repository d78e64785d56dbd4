/*
 * Clickable span for the privacy policy link on the splash screen: a tap opens MyWebActivity with
 * the privacy URL and the localized privacy policy title, then logs the tap.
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

public final class PrivacyPolicySpan extends ClickableSpan {
    public final SplashActivity activity;

    public PrivacyPolicySpan(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(@NotNull View view) {
        Intent intent = new Intent(activity, MyWebActivity.class);
        // The "url" and "title" keys match those TermsOfUseSpan uses, so both links open the same
        // web screen with different content.
        intent.putExtra("url", AgreementUrls.PRIVACY_URL);
        intent.putExtra("title", activity.getString(R.string.privacy_policy));
        activity.startActivity(intent);
        // The log follows startActivity, so it records that the screen was requested, not that the
        // page loaded.
        Log.i("SplashLog", "点击隐私协议");
    }
}
