package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's fix (a device service that can't run here): the members
 * this app reads.
 */
public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_UNKNOWN = 404;

    String getProvince();

    String getDistrict();

    String getCityCode();
}
