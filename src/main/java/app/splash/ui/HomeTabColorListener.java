/*
 * Recolors a tab's custom view as selection moves between tabs. The selected tab gets the
 * color_0a59f7 title and the icon that getTabIcon returns for true; the unselected tab gets
 * color_666666 and the icon for false. The icon is looked up by the title text the tab view
 * currently shows, so title and icon stay paired. A null tab, a tab without a custom view, or a
 * view missing either child makes a handler skip that part instead of failing.
 */
package app.splash.ui;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.valnevex.weather.app.WeatherApp;
import com.valnevex.weather.home.activity.MainActivity;
import com.weather.daily.authority.R;

import org.jetbrains.annotations.Nullable;

public final class HomeTabColorListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    public HomeTabColorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTabSelected(@Nullable TabLayout.Tab tab) {
        TextView textView;
        ImageView imageView;
        View view = tab == null ? null : tab.getCustomView();
        if (view == null) {
            textView = null;
        } else {
            textView = view.findViewById(R.id.tv_tab_title);
        }
        if (textView != null) {
            Context context = WeatherApp.getAppContext();
            // From API 23 the color is resolved through ContextCompat; older versions use the
            // Resources.getColor overload that takes no theme.
            textView.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? ContextCompat.getColor(context, R.color.color_0a59f7)
                    : context.getResources().getColor(R.color.color_0a59f7));
        }
        // The custom view is fetched again for the icon; if the title view was missing, getTabIcon
        // receives null as its title.
        View view2 = tab == null ? null : tab.getCustomView();
        if (view2 == null) {
            imageView = null;
        } else {
            imageView = view2.findViewById(R.id.img_tab_icon);
        }
        if (imageView != null) {
            // The flag is true here and false in onTabUnselected, which lets getTabIcon pick the
            // icon for the selected state.
            imageView.setImageResource(activity
                    .getTabIcon(textView == null || textView.getText() == null ? null : textView.getText().toString(), true));
        }

    }

    /**
     * Reselecting leaves the tab as it is, since it already has its selected look.
     */
    @Override
    public void onTabReselected(@Nullable TabLayout.Tab tab) {
    }

    /**
     * Mirrors onTabSelected with color_666666 and false for getTabIcon; the two handlers must be
     * changed together or a tab keeps a stale look.
     */
    @Override
    public void onTabUnselected(@Nullable TabLayout.Tab tab) {
        TextView textView;
        ImageView imageView;
        View view = tab == null ? null : tab.getCustomView();
        if (view == null) {
            textView = null;
        } else {
            textView = view.findViewById(R.id.tv_tab_title);
        }
        if (textView != null) {
            Context context = WeatherApp.getAppContext();
            textView.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? ContextCompat.getColor(context, R.color.color_666666)
                    : context.getResources().getColor(R.color.color_666666));
        }
        View view2 = tab == null ? null : tab.getCustomView();
        if (view2 == null) {
            imageView = null;
        } else {
            imageView = view2.findViewById(R.id.img_tab_icon);
        }
        if (imageView != null) {
            imageView.setImageResource(activity
                    .getTabIcon(textView == null || textView.getText() == null ? null : textView.getText().toString(), false));
        }
    }

}
