/*
 * Keeps the home screen in step with the city pager: when a page is selected, it shows that
 * location's city name, highlights the matching indicator dot, writes the city and location id
 * into the static CurrentLocation fields, and posts a "city_weather_complete" LocationMessage on
 * the default EventBus. It reads everything from the HomeFragment's mView and locationList, so
 * both must be ready before the pager reports a selection. The scroll callbacks do nothing.
 */
package app.weather.detail;

import app.weather.main.event.LocationMessage;
import app.weather.main.location.CurrentLocation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.weather.daily.authority.R;

import org.greenrobot.eventbus.EventBus;

public final class CityPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final HomeFragment holder;

    public CityPageChangeListener(HomeFragment homeFragment) {
        this.holder = homeFragment;
    }

    @Override
    public void onPageSelected(int position) {
        TextView textView = this.holder.mView.findViewById(R.id.tv_city);
        // position must be a valid index into locationList, or get throws.
        textView.setText(this.holder.locationList.get(position).getCity());
        // Layouts without an indicator skip the dot loop; the city text and the location update
        // still run.
        if (this.holder.mView.findViewById(R.id.indicator) != null) {
            LinearLayout linearLayout = this.holder.mView.findViewById(R.id.indicator);
            int childCount = linearLayout.getChildCount();
            // Highlight the indicator dot of the selected page
            for (int index = 0; index < childCount; index++) {
                View childAt = ((LinearLayout) this.holder.mView.findViewById(R.id.indicator)).getChildAt(index);
                // Dots are matched to pages by index, so if there are fewer dots than pages, a
                // later page leaves every dot unhighlighted.
                if (position == index) {
                    childAt.setBackgroundResource(R.drawable.indicator_action_point_select);
                } else {
                    childAt.setBackgroundResource(R.drawable.indicator_action_point_nomal);
                }
            }
        }
        // CurrentLocation is written before the post, so subscribers that read it see the newly
        // selected page.
        CurrentLocation.city = this.holder.locationList.get(position).getCity();
        CurrentLocation.locationId = this.holder.locationList.get(position).getLocationId();
        EventBus.getDefault().post(new LocationMessage("city_weather_complete", "city_weather_complete"));
    }
}
