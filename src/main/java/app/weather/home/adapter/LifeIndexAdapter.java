/*
 * Binds each DailyX into an itme_life_container row. The text is the index name and category
 * joined by a middle dot, and the icon is picked from the index type.
 */
package app.weather.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valnevex.weather.http.entity.weather.DailyX;
import com.weather.daily.authority.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LifeIndexAdapter extends BaseQuickAdapter {
    public LifeIndexAdapter(@NotNull List<DailyX> list) {
        super(R.layout.itme_life_container, list);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item) {
        DailyX dailyX = (DailyX) item;
        TextView textView = baseViewHolder.getViewOrNull(R.id.tv_life_level);
        if (textView != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(dailyX.getName());
            // Char 183 is the middle dot, so a name "Sport" with category "Good" shows as
            // "Sport·Good".
            sb.append((char) 183);
            sb.append(dailyX.getCategory());
            textView.setText(sb.toString());
        }
        String type = dailyX.getType();
        // Icon by index type; unknown types and "4" show the fishing icon
        int icon = R.mipmap.ic_life_fishing;
        // A null type keeps the default icon.
        if (type != null) {
            // A string switch written out by hand: the one-digit strings "1" to "4" hash to their
            // character codes 49 to 52, and each equals check guards against another string with
            // the same hash.
            int hashCode = type.hashCode();
            if (hashCode != 49) {
                if (hashCode != 50) {
                    if (hashCode != 51) {
                        if (hashCode == 52 && type.equals("4")) {
                            icon = R.mipmap.ic_life_fishing;
                        }
                    } else if (type.equals("3")) {
                        icon = R.mipmap.ic_life_dress;
                    }
                } else if (type.equals("2")) {
                    icon = R.mipmap.ic_life_car;
                }
            } else if (type.equals("1")) {
                // "1" gives the movement icon, "2" the car icon and "3" the dress icon.
                icon = R.mipmap.ic_life_movement;
            }
        }
        ImageView imageView = baseViewHolder.getViewOrNull(R.id.iv_life);
        if (imageView != null) {
            imageView.setImageResource(icon);
        }
    }
}
