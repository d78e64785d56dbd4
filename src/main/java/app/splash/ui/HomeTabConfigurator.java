/*
 * Builds each tab's custom view as TabLayoutMediator sets up tabs, filling in the title from the
 * activity's titles list and the icon from getTabIcon. Position 0 starts in the selected look,
 * using the same view ids, color and getTabIcon flag that HomeTabColorListener applies on
 * selection, so the two classes must stay in step.
 */
package app.splash.ui;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.valnevex.weather.app.WeatherApp;
import com.valnevex.weather.home.activity.MainActivity;
import com.weather.daily.authority.R;

import org.jetbrains.annotations.NotNull;

public final class HomeTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final MainActivity activity;

    public HomeTabConfigurator(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onConfigureTab(@NotNull TabLayout.Tab tab, int position) {
        // Inflated with a null parent, so layout attributes on the root of item_home_tab are
        // dropped at inflation.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_tab, null);
        tab.setCustomView(view);
        TextView tabTitle = view.findViewById(R.id.tv_tab_title);
        ImageView imgTabIcon = view.findViewById(R.id.img_tab_icon);
        // The title list must hold a title for every tab position, or the get throws.
        String msg = activity.titles.get(position);
        tabTitle.setText(msg);
        // The icon view may be absent from the layout, but the title view is used without a null
        // check and must exist.
        if (imgTabIcon != null) {
            imgTabIcon.setImageResource(activity.getTabIcon(msg, false));
        }
        // For the first tab, color_0a59f7 and the true icon replace the unselected defaults just
        // set.
        if (position == 0) {
            Context context = WeatherApp.getAppContext();
            tabTitle.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? ContextCompat.getColor(context, R.color.color_0a59f7)
                    : context.getResources().getColor(R.color.color_0a59f7));
            if (imgTabIcon != null) {
                imgTabIcon.setImageResource(activity.getTabIcon(msg, true));
            }
        }
    }
}
