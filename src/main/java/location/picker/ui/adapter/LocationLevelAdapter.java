/*
 * Binds each UILocation row to one text view. Which name field is shown depends on the level fixed
 * at construction, and the row is styled as checked or unchecked.
 */
package location.picker.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valnevex.weather.location.model.UILocation;
import com.weather.daily.authority.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LocationLevelAdapter extends BaseQuickAdapter<UILocation, BaseViewHolder> {
    public final int level;

    public LocationLevelAdapter(@NotNull List<UILocation> data, int level) {
        super(R.layout.item_location_adapter_layout, data);
        this.level = level;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, UILocation item) {
        // getViewOrNull returns null when the layout has no such id, so every use below checks for
        // null.
        TextView tvCity = helper.getViewOrNull(R.id.tv_item_city);
        // Level 1 shows getAdm1, level 2 getAdm2 and level 3 getCity. Any other level sets no
        // text, so a recycled row keeps whatever text it showed before.
        switch(this.level) {
            case 1:
                if (tvCity != null) {
                    tvCity.setText(item.getLocation().getAdm1());
                }
                break;
            case 2:
                if (tvCity != null) {
                    tvCity.setText(item.getLocation().getAdm2());
                }
                break;
            case 3:
                if (tvCity != null) {
                    tvCity.setText(item.getLocation().getCity());
                }
        }

        // Both branches set the background and the text colour, so a recycled row never keeps the
        // checked look of an earlier item.
        if (item.isChecked()) {
            if (tvCity != null) {
                tvCity.setBackground(this.getContext().getDrawable(R.drawable.bg_1a5481ff_r4));
            }

            if (tvCity != null) {
                tvCity.setTextColor(this.getContext().getResources().getColor(R.color.color_5481FF));
            }
        } else {
            if (tvCity != null) {
                tvCity.setBackground(this.getContext().getDrawable(R.drawable.bg_f8f8f8_r4));
            }

            if (tvCity != null) {
                tvCity.setTextColor(this.getContext().getResources().getColor(R.color.color_333333));
            }
        }
    }
}
