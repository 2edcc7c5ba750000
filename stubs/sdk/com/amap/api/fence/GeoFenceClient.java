/*
 * Stand-in for the AMap (Gaode) SDK, which draws through Android-only native libraries and needs
 * the phone's GPS and AMap's services: only the members the app calls, doing their work plainly.
 */
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fence service: it keeps the fences and answers their creation on the main thread, as the
 * service does. Entering a fence is the device's part: the service then broadcasts the pending
 * intent's action with the int extra "event".
 */
public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    private static final int ERROR_CODE_INVALID_PARAMETER = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private GeoFenceListener listener;
    private PendingIntent pendingIntent;
    private int activateAction;

    public GeoFenceClient(Context context) {
        this.context = context;
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public PendingIntent createPendingIntent(String action) {
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /** A polygon needs at least three points. */
    public void addGeoFence(List<DPoint> points, String customId) {
        handler.post(() -> {
            int errorCode = ERROR_CODE_INVALID_PARAMETER;
            List<GeoFence> added = Collections.emptyList();
            if (points != null && points.size() >= 3) {
                GeoFence fence = new GeoFence(customId, points);
                fences.add(fence);
                added = Collections.singletonList(fence);
                errorCode = GeoFence.ADDGEOFENCE_SUCCESS;
            }
            if (listener != null) {
                listener.onGeoFenceCreateFinished(added, errorCode, customId);
            }
        });
    }

    public void removeGeoFence() {
        fences.clear();
    }
}
