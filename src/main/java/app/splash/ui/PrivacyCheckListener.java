/*
 * Ties the privacy checkbox to the agree text: checking it makes tv_privacy_agree fully opaque,
 * and unchecking dims it to half alpha.
 */
package app.splash.ui;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.valnevex.weather.home.activity.SplashActivity;
import com.weather.daily.authority.R;

public final class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SplashActivity activity;

    public PrivacyCheckListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the alpha changes in either branch; the text view's enabled and clickable state is
        // not touched here.
        if (isChecked) {
            TextView textView = activity.findViewById(R.id.tv_privacy_agree);
            textView.setAlpha(1.0f);
            return;
        }
        TextView textView = activity.findViewById(R.id.tv_privacy_agree);
        textView.setAlpha(0.5f);
    }
}
