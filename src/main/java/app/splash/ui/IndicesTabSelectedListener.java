/*
 * Reacts to tab selection on the indices detail screen: it shows the detail for the tab's text
 * and, when the tab carries a tag, puts the matching entry of the activity's lifeTips into
 * tv_life.
 */
package app.splash.ui;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valnevex.weather.home.activity.IndicesDetActivity;
import com.weather.daily.authority.R;

import org.jetbrains.annotations.Nullable;

/**
 * 页面导航变化监听事件
 */
public final class IndicesTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final IndicesDetActivity activity;

    public IndicesTabSelectedListener(IndicesDetActivity indicesDetActivity) {
        this.activity = indicesDetActivity;
    }

    @Override
    public void onTabSelected(@Nullable TabLayout.Tab tab) {
        Object text = tab == null ? null : tab.getText();
        // A null tab or null text becomes the string "null" through String.valueOf and is still
        // passed to showIndexDetail.
        activity.showIndexDetail(String.valueOf(text));
        Object tag = tab == null ? null : tab.getTag();
        if (tag == null) {
            return;
        }
        TextView textView = activity.findViewById(R.id.tv_life);
        // The tag is cast to Integer and used as an index into lifeTips, so it must be an in-range
        // Integer or this throws.
        textView.setText(activity.lifeTips.get(((Integer) tag).intValue()));
    }

    @Override
    public void onTabReselected(@Nullable TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(@Nullable TabLayout.Tab tab) {
    }
}
