/*
 * Stand-in for the AMap (Gaode) SDK, which draws through Android-only native libraries and needs
 * the phone's GPS and AMap's services: only the members the app calls, doing their work plainly.
 */
package com.amap.api.fence;

import com.amap.api.location.DPoint;

import java.util.List;

public class GeoFence {
    public static final int ADDGEOFENCE_SUCCESS = 0;
    public static final int STATUS_IN = 1;

    private final String customId;
    private final List<DPoint> points;

    GeoFence(String customId, List<DPoint> points) {
        this.customId = customId;
        this.points = points;
    }
}
