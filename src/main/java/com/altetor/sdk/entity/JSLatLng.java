/*
 * Mutable latitude and longitude pair, both 0.0 until set; the setters store any double without
 * range checks.
 */
package com.altetor.sdk.entity;

/**
 * 经纬度
 */
public final class JSLatLng {
    private double latitude;
    private double longitude;

    public final double getLatitude() {
        return latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
