/*
 * Handles a tap on a daily forecast row by making the tapped Daily the only selected entry in the
 * WeatherDetFragment's dailyList, redrawing the adapter, and then asking the fragment to show that
 * day's details.
 */
package app.weather.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valnevex.weather.http.entity.weather.Daily;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class DailyItemClickListener implements OnItemClickListener {
    public final WeatherDetFragment owner;

    @Override
    public final void onItemClick(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NotNull View view, int position) {
        // Clearing every flag first means at most one day stays selected.
        Iterator<Daily> it = this.owner.dailyList.iterator();
        while (it.hasNext()) {
            it.next().setSelected(Boolean.FALSE);
        }
        // position indexes dailyList directly, so the list order must match the adapter's rows.
        Daily daily = this.owner.dailyList.get(position);
        daily.setSelected(Boolean.TRUE);
        RecyclerView.Adapter<?> dailyAdapter = this.owner.dailyAdapter;
        if (dailyAdapter != null) {
            // A full refresh is used because both the old and the new selected rows change; a null
            // adapter just skips the redraw.
            dailyAdapter.notifyDataSetChanged();
        }
        this.owner.showDayDetail(daily);
    }

    public DailyItemClickListener(WeatherDetFragment weatherDetailFragment) {
        this.owner = weatherDetailFragment;
    }
}
