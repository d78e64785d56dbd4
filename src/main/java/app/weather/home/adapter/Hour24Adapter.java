/*
 * Binds each Hourly into an itme_hour24_container row: the formatted hour, the temperature with a
 * degree sign, the weather text and its icon. The first row is styled apart, with the
 * shape_day15_bg background and color_333333 time text, while every other row gets shape_day15 and
 * color_999999. Both branches set the background and the text color, so a recycled holder never
 * keeps the first row's style. Missing views are skipped through getViewOrNull.
 */
package app.weather.home.adapter;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valnevex.weather.app.WeatherApp;
import com.valnevex.weather.http.entity.weather.Hourly;
import com.weather.daily.authority.R;

import java.util.List;

import app.weather.main.util.DateUtils;
import app.weather.main.util.WeatherIconUtils;

import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

public final class Hour24Adapter extends BaseQuickAdapter {
    public Hour24Adapter(@NotNull List<Hourly> list) {
        super(R.layout.itme_hour24_container, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item) {
        Hourly hourly = (Hourly) item;
        TextView textView = baseViewHolder.getViewOrNull(R.id.tv_today_time);
        if (textView != null) {
            textView.setText(DateUtils.formatHour(hourly.getFxTime()));
        }
        TextView textView2 = baseViewHolder.getViewOrNull(R.id.tv_today_temp);
        if (textView2 != null) {
            // String concatenation, so a temperature of "21" shows as "21°".
            textView2.setText(hourly.getTemp() + "°");
        }
        TextView textView3 = baseViewHolder.getViewOrNull(R.id.tv_today_weather);
        if (textView3 != null) {
            textView3.setText(hourly.getText());
        }
        ImageView imageView = baseViewHolder.getViewOrNull(R.id.iv_today_temp);
        if (imageView != null) {
            imageView.setImageResource(WeatherIconUtils.getIconRes(hourly.getIcon()));
        }
        // getItemPosition looks the item up in the adapter's data to decide whether this is the
        // first row.
        if (getItemPosition(hourly) == 0) {
            baseViewHolder.itemView.setBackgroundResource(R.drawable.shape_day15_bg);
            TextView textView4 = baseViewHolder.getViewOrNull(R.id.tv_today_time);
            if (textView4 != null) {
                Context appContext = WeatherApp.getAppContext();
                // On API 23 and above ContextCompat.getColor resolves the color; older versions
                // use Resources.getColor. Both use the application context.
                textView4.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ContextCompat.getColor(appContext, R.color.color_333333) : appContext.getResources().getColor(R.color.color_333333));
                // Returning here keeps the non-first-row styling below from overwriting the first
                // row's style.
                return;
            }
            return;
        }
        // The background is set even when the time view is missing.
        baseViewHolder.itemView.setBackgroundResource(R.drawable.shape_day15);
        TextView textView5 = baseViewHolder.getViewOrNull(R.id.tv_today_time);
        if (textView5 != null) {
            Context appContext2 = WeatherApp.getAppContext();
            textView5.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ContextCompat.getColor(appContext2, R.color.color_999999) : appContext2.getResources().getColor(R.color.color_999999));
        }
    }
}
