package app.weather.detail;

import app.common.adapter.base.item.listener.ItemClickListener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnevex.weather.http.entity.weather.Daily;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class DailyItemClickListener implements ItemClickListener {
    public final WeatherDetailFragment owner;

    @Override
    public final void onItemClick(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NotNull View view, int i) {
        // Clears every flag first so only the clicked day ends up selected.
        Iterator<Daily> it = this.owner.dailyList.iterator();
        while (it.hasNext()) {
            it.next().setSelected(Boolean.FALSE);
        }
        // i indexes dailyList directly, so the list order must match the adapter's rows.
        Daily daily = this.owner.dailyList.get(i);
        daily.setSelected(Boolean.TRUE);
        // Without an adapter the flags still change and the detail still shows.
        RecyclerView.oooOOoOooO_2 dailyAdapter = this.owner.dailyAdapter;
        if (dailyAdapter != null) {
            dailyAdapter.OOoO_4.OoOOoOOOOoOoO();
        }
        this.owner.showDayDetail(daily);
    }

    public DailyItemClickListener(WeatherDetailFragment weatherDetailFragment) {
        this.owner = weatherDetailFragment;
    }
}
