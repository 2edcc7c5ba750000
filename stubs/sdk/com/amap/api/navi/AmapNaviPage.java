/*
 * Stand-in for the AMap (Gaode) SDK, which draws through Android-only native libraries and needs
 * the phone's GPS and AMap's services: only the members the app calls, doing their work plainly.
 */
package com.amap.api.navi;

import android.content.Context;

/**
 * The route screen: it keeps the route and its callback while shown; the navigation that follows
 * (driving, arrival) is the device's part and reaches the app through the callback.
 */
public class AmapNaviPage {
    private static AmapNaviPage instance;
    private AmapNaviParams params;
    private INaviInfoCallback callback;

    public static synchronized AmapNaviPage getInstance() {
        if (instance == null) {
            instance = new AmapNaviPage();
        }
        return instance;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void exitRouteActivity() {
        params = null;
        callback = null;
    }

    public AmapNaviParams getParams() {
        return params;
    }

    public INaviInfoCallback getCallback() {
        return callback;
    }
}
