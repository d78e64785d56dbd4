/*
 * Shows saved locations in one of two modes chosen by the editable flag. In edit mode every row
 * shows its delete button and hides the current-location label and icon. Otherwise the delete
 * button is hidden, and the label and icon appear only on the item marked current. Delete clicks
 * go through PickedLocationClickListener to the callback held in presenter.
 */
package location.picker.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valnevex.weather.location.model.LocationPicked;
import com.weather.daily.authority.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PickedLocationAdapter extends BaseQuickAdapter<LocationPicked, BaseViewHolder> {

    /**
     * Read only while a row is bound, so a change shows only after the rows are bound again, for
     * example after notifyDataSetChanged.
     */
    public boolean editable;
    public PickedLocationCallback presenter;

    public PickedLocationAdapter(@NotNull List<LocationPicked> data, boolean editable, @NotNull PickedLocationCallback presenter) {
        super(R.layout.item_location_picked_adapter_layout, data);
        this.editable = editable;
        this.presenter = presenter;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, LocationPicked item) {
        ImageView deleteLocationBtn = holder.getViewOrNull(R.id.iv_picked_location_delete);
        TextView tv_picked_location = holder.getViewOrNull(R.id.tv_picked_location);
        TextView tv_location_now = holder.getViewOrNull(R.id.tv_location_now);
        ImageView iv_location_now = holder.getViewOrNull(R.id.iv_location_now);
        if (tv_picked_location != null) {
            tv_picked_location.setText(item.getLocationName());
        }

        // Each branch sets every view's visibility, so a recycled row never keeps another item's
        // state.
        if (this.editable) {
            if (deleteLocationBtn != null) {
                deleteLocationBtn.setVisibility(View.VISIBLE);
            }
            if (tv_location_now != null) {
                tv_location_now.setVisibility(View.GONE);
            }

            if (iv_location_now != null) {
                iv_location_now.setVisibility(View.GONE);
            }
        } else {
            if (deleteLocationBtn != null) {
                deleteLocationBtn.setVisibility(View.GONE);
            }
            if (item.isCurrent()) {
                if (tv_location_now != null) {
                    tv_location_now.setVisibility(View.VISIBLE);
                }
                if (iv_location_now != null) {
                    iv_location_now.setVisibility(View.VISIBLE);
                }
            } else {
                if (tv_location_now != null) {
                    tv_location_now.setVisibility(View.GONE);
                }
                if (iv_location_now != null) {
                    iv_location_now.setVisibility(View.GONE);
                }
            }
        }
        if (deleteLocationBtn != null) {
            // A new listener is attached on each bind, so it holds this row's holder and item. It
            // is attached even when the button is hidden.
            deleteLocationBtn.setOnClickListener(new PickedLocationClickListener(this, holder, item));
        }
    }
}
