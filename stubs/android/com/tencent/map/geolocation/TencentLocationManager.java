package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent location SDK (a device service that can't run here). The fix comes from
 * the system property "tencent.location" = "district,province,cityCode" (for example
 * "海淀区,北京市,110108"); with none set every request answers ERROR_UNKNOWN.
 */
public class TencentLocationManager {
    private TencentLocationManager() {
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager();
    }

    public int requestSingleFreshLocation(Object request, TencentLocationListener listener, Looper looper) {
        String setting = System.getProperty("tencent.location", "");
        String[] parts = (setting + ",,").split(",", -1);
        TencentLocation fix = setting.isEmpty() ? null : new TencentLocation() {
            public String getDistrict() { return parts[0]; }
            public String getProvince() { return parts[1]; }
            public String getCityCode() { return parts[2]; }
            public String toString() { return setting; }
        };
        new Handler(looper).post(() -> listener.onLocationChanged(fix,
                fix == null ? TencentLocation.ERROR_UNKNOWN : TencentLocation.ERROR_OK, fix == null ? "no fix" : "OK"));
        return 0;
    }
}
