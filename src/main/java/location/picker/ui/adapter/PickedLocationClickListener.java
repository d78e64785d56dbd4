/*
 * Click handler for a row's delete button. It passes the bound item's id to the adapter's callback
 * unless the row is at the top of the list.
 */
package location.picker.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valnevex.weather.location.model.LocationPicked;

public final class PickedLocationClickListener implements View.OnClickListener {

    public final PickedLocationAdapter adapter;
    public final BaseViewHolder holder;
    public final LocationPicked picked;

    @Override
    public final void onClick(View view) {
        // the first entry cannot be deleted
        if (holder.getLayoutPosition() == 0) {
            return;
        }
        // The position is read from the holder when the click happens, not when the row was bound,
        // so it follows any shifts in the list since then.
        adapter.presenter.onLocationDelete(picked.getLocationId());
    }

    public PickedLocationClickListener(PickedLocationAdapter adapter, BaseViewHolder holder, LocationPicked picked) {
        this.adapter = adapter;
        this.holder = holder;
        this.picked = picked;
    }
}
