/*
 * Watches the splash progress animation and, once it stops, moves the splash flow on through
 * runNextStep. Animator calls onAnimationEnd after onAnimationCancel as well, so a flag records a
 * cancel, and only an uncancelled end swaps the progress layout for the bottom logo.
 */
package app.splash.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnevex.weather.home.activity.SplashActivity;
import com.weather.daily.authority.R;

import org.jetbrains.annotations.Nullable;

public final class SplashAnimationListener extends AnimatorListenerAdapter {
    /**
     * Set once and never cleared, so reusing this listener for another run would treat that run as
     * cancelled too.
     */
    public boolean cancelled;
    public final SplashActivity activity;

    public SplashAnimationListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(@Nullable Animator animator) {
        super.onAnimationCancel(animator);
        this.cancelled = true;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(@Nullable Animator animator) {
        super.onAnimationEnd(animator);
        // Only a finished run hides the progress bar and shows the bottom logo.
        if (!this.cancelled) {
            LinearLayout linearLayout = activity.findViewById(R.id.layout_ad_progress);
            linearLayout.setVisibility(View.GONE);
            ImageView imageView = activity.findViewById(R.id.img_splash_bottom_logo);
            imageView.setVisibility(View.VISIBLE);
        }
        // Runs for both finished and cancelled runs, so the splash flow advances either way.
        activity.runNextStep();
    }
}
