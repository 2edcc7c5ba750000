/*
 * Stand-in for the AMap (Gaode) SDK, which draws through Android-only native libraries and needs
 * the phone's GPS and AMap's services: only the members the app calls, doing their work plainly.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
