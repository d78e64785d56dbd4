/*
 * Opens IndicesDetActivity from the host WeatherFragment whenever any row of the indices list is
 * tapped; position and view are ignored, so every row starts the same screen with no extras.
 */
package app.weather.detail;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valnevex.weather.home.activity.IndicesDetActivity;

import org.jetbrains.annotations.NotNull;

public final class IndicesItemClickListener implements OnItemClickListener {
    public final WeatherFragment host;

    @Override
    public final void onItemClick(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NotNull View view, int position) {
        // The host must be attached, because getContext supplies the Intent's context.
        this.host.startActivity(new Intent(this.host.getContext(), IndicesDetActivity.class));
    }

    public IndicesItemClickListener(WeatherFragment weatherFragment) {
        this.host = weatherFragment;
    }
}
