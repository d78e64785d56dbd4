package app.location.config;

import app.data.local.prefs.BaseConfig;
import app.data.local.prefs.ConfigStore;
import app.data.local.prefs.LongListTypeToken;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LocationConfig extends BaseConfig {
    public static final LocationConfig INSTANCE = new LocationConfig();

    public LocationConfig() {
        super("main_config");
    }

    @NotNull
    public final List<Long> getPickedLocations() {
        // A missing or empty value skips Gson and yields a new empty list.
        String json = ConfigStore.INSTANCE.store.getString("location_picked", "");
        List<Long> first;
        if (TextUtils.isEmpty(json)) {
            first = new ArrayList<>();
        } else {
            // 反序列化报错的情况
            Type type = new LongListTypeToken().getType();
            // Any parse failure, such as a malformed string or wrong element types, also gives an
            // empty list instead of throwing to the caller.
            try {
                Object parsed = new Gson().fromJson(json, type);
                first = (List<Long>) parsed;
            } catch (Exception e) {
                first = new ArrayList<>();
            }
        }
        return first;
    }

    public final void setPickedLocations(@NotNull List<Long> first) {
        // Written as JSON under the same key the getter reads, so both must change together.
        ConfigStore.INSTANCE.store.putString("location_picked", new Gson().toJson(first));
    }

}
