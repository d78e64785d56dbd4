/*
 * Shows each search hit in one text view as city, adm2 and adm1 joined by "·". The first level
 * characters are tinted in the accent colour. level is public and can be changed after
 * construction.
 */
package location.picker.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valnevex.weather.location.model.UILocation;
import com.weather.daily.authority.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 搜索列表 adapter
 */
public final class LocationSearchAdapter extends BaseQuickAdapter<UILocation, BaseViewHolder> {

    public int level;

    public LocationSearchAdapter(@NotNull List<UILocation> data, int level) {
        super(R.layout.item_location_by_key_adapter_layout, data);
        this.level = level;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, UILocation item) {
        TextView location = helper.getViewOrNull(R.id.tv_location);
        if (location != null) {
            // The text is cleared first because the span is added with append; without this, a
            // recycled view would add to the previous row's text.
            location.setText("");
        }
        // For example, city "A", adm2 "B" and adm1 "C" give "A·B·C". With level 2, "A·" is tinted.
        String text = item.getLocation().getCity() + "·" + item.getLocation().getAdm2() + "·" + item.getLocation().getAdm1();
        SpannableString spannable = new SpannableString(text);
        // Colours the first level characters; for example, level 2 highlights two characters.
        // level must not exceed the text length, or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.color_5481FF)),
                0, this.level, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (location != null) {
            location.append(spannable);
        }
    }
}
