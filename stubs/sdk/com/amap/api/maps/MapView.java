/*
 * Stand-in for the AMap (Gaode) SDK, which draws through Android-only native libraries and needs
 * the phone's GPS and AMap's services: only the members the app calls, doing their work plainly.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The map view: its markers are shown as child views that can be tapped. */
public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
    }

    /**
     * Empty here, unlike the SDK's, which creates the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** The real view releases its renderer here; this stand-in draws nothing to release. */
    public void onDestroy() {
    }

    public AMap getMap() {
        return map;
    }
}
