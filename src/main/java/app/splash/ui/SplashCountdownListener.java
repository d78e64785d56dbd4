/*
 * Shows the splash loading progress as a percentage by turning each integer the animator produces
 * into the tv_ad_progress text.
 */
package app.splash.ui;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.valnevex.weather.home.activity.SplashActivity;
import com.weather.daily.authority.R;

public final class SplashCountdownListener implements ValueAnimator.AnimatorUpdateListener {
    public final SplashActivity activity;

    public SplashCountdownListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        Object animatedValue = animator.getAnimatedValue();
        // Non-integer values, such as those from a float animator, are ignored and leave the text
        // unchanged.
        if (animatedValue instanceof Integer) {
            TextView textView = activity.findViewById(R.id.tv_ad_progress);
            // The value is divided by 10 with integer division, so a value of 537 shows 53% and
            // 1000 shows 100%.
            textView.setText("加载中" + ((Number) animatedValue).intValue() / 10 + '%');
        }
    }
}
