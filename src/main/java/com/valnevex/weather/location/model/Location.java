package com.valnevex.weather.location.model;

/**
 * One place in the city database: its id, its name, its province (adm1) and its city (adm2).
 */
public class Location {
    private final long locationId;
    private final String city;
    private final String adm1;
    private final String adm2;

    public Location(long locationId, String city, String adm1, String adm2) {
        this.locationId = locationId;
        this.city = city;
        this.adm1 = adm1;
        this.adm2 = adm2;
    }

    public long getLocationId() {
        return locationId;
    }

    public String getCity() {
        return city;
    }

    public String getAdm1() {
        return adm1;
    }

    public String getAdm2() {
        return adm2;
    }

    @Override
    public String toString() {
        return locationId + " " + city + "·" + adm2 + "·" + adm1;
    }
}
