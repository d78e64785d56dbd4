/*
 * Binds each Daily into an itme_day7_container row: a weekday label, the date reformatted as
 * month/day, the daytime text and icon, and a highlighted background when the day is selected.
 * Each view is fetched with getViewOrNull, so a layout without one of them just skips that part.
 * The selection flag is set elsewhere; this adapter only reflects it.
 */
package app.weather.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valnevex.weather.http.entity.weather.Daily;
import com.weather.daily.authority.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Objects;

import app.weather.main.util.DateUtils;
import app.weather.main.util.WeatherIconUtils;

import org.jetbrains.annotations.NotNull;

public final class Day7Adapter extends BaseQuickAdapter {
    public Day7Adapter(@NotNull List<Daily> list) {
        super(R.layout.itme_day7_container, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item) {
        Daily daily = (Daily) item;
        TextView textView = baseViewHolder.getViewOrNull(R.id.tv_week);
        if (textView != null) {
            // getItemPosition finds the item in the adapter's data; the first row gets a fixed
            // label instead of its weekday.
            textView.setText(getItemPosition(daily) == 0 ? "今天" : DateUtils.getWeekDay(daily.getFxDate()));
        }
        TextView textView2 = baseViewHolder.getViewOrNull(R.id.tv_today);
        if (textView2 != null) {
            String fxDate = daily.getFxDate();
            // Parses the "yyyy-MM-dd" forecast date and formats it again as "MM/dd", so a
            // year-month-day string keeps only month and day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Fallback text that stays on the row if parsing throws ParseException.
            String str = "转换错误";
            try {
                str = new SimpleDateFormat("MM/dd").format(simpleDateFormat.parse(fxDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            textView2.setText(str);
        }
        TextView textView3 = baseViewHolder.getViewOrNull(R.id.tv_today_weather);
        if (textView3 != null) {
            textView3.setText(daily.getTextDay());
        }
        ImageView imageView = baseViewHolder.getViewOrNull(R.id.iv_today_temp);
        if (imageView != null) {
            imageView.setImageResource(WeatherIconUtils.getIconRes(daily.getIconDay()));
        }
        // Objects.equals treats a null flag as not selected.
        if (Objects.equals(daily.getSelected(), Boolean.TRUE)) {
            baseViewHolder.itemView.setBackgroundResource(R.drawable.shape_day_bg);
        } else {
            // Setting a transparent background in the other branch clears any highlight left on a
            // recycled row.
            baseViewHolder.itemView.setBackgroundResource(R.color.transparent);
        }
    }
}
