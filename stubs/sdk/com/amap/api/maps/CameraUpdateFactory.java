/*
 * Stand-in for the AMap (Gaode) SDK, which draws through Android-only native libraries and needs
 * the phone's GPS and AMap's services: only the members the app calls, doing their work plainly.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, position.zoom);
    }
}
