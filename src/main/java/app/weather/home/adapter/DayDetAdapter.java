/*
 * Binds each DayDetBean into an item_day_det_container row by copying its image, title and
 * description straight into the matching views. Any view missing from the layout is skipped
 * through getViewOrNull.
 */
package app.weather.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valnevex.weather.http.entity.weather.DayDetBean;
import com.weather.daily.authority.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DayDetAdapter extends BaseQuickAdapter {
    public DayDetAdapter(@NotNull List<DayDetBean> list) {
        super(R.layout.item_day_det_container, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item) {
        DayDetBean dayDetBean = (DayDetBean) item;
        ImageView imageView = baseViewHolder.getViewOrNull(R.id.iv_item);
        if (imageView != null) {
            // getIv is passed as a drawable resource id, so the bean must carry a valid one.
            imageView.setImageResource(dayDetBean.getIv());
        }
        TextView textView = baseViewHolder.getViewOrNull(R.id.tv_item_title);
        if (textView != null) {
            textView.setText(dayDetBean.getTitle());
        }
        TextView textView2 = baseViewHolder.getViewOrNull(R.id.tv_item_desc);
        if (textView2 != null) {
            textView2.setText(dayDetBean.getDesc());
        }
    }
}
