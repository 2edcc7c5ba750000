/*
 * Process-wide singleton that connects the app to the locate service. init stores the application
 * context and listener and must come before start, which uses that context. start both starts and
 * binds the service and starts the tracker, whose output reaches the app through a proxy. Settings
 * and a push subscription given before binding completes are kept here and copied into the service
 * in onServiceConnected; stop undoes start.
 */
package com.altetor.sdk.locate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.altetor.sdk.PositionListener;
import com.altetor.sdk.RailPushListener;

/**
 * 室内定位入口：start 启动定位服务，位置经平滑后交给 init 时的监听
 */
public final class JSLocateManager {
    private static JSLocateManager instance = null;
    private Context context;
    PositionListener positionListener = null;
    private PositionTracker tracker = new PositionTracker();
    private LocateService locateService = null;
    private boolean started = false;
    private boolean uploadEnabled = false;
    private boolean downloadDisabled = false;
    private RailPushListener pushListener = null;
    private JSPushRegion pushRegion = null;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            locateService = ((LocateBinder) binder).getService();
            // Raw positions from the service go to the tracker for smoothing rather than straight
            // to the app's listener.
            locateService.positionListener = position -> tracker.updatePosition(position);
            locateService.uploadEnabled = uploadEnabled;
            locateService.downloadDisabled = downloadDisabled;
            if (pushListener != null) {
                locateService.startPush(pushListener, pushRegion);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect the setters only store their values; they reach the service on
            // the next connection.
            locateService = null;
        }
    };

    private JSLocateManager() {
    }

    public static synchronized JSLocateManager getInstance() {
        if (instance == null) {
            instance = new JSLocateManager();
        }
        return instance;
    }

    public final void init(Context context, PositionListener listener) {
        // The application context is kept so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.positionListener = listener;
    }

    /**
     * 定位成功的位置上传
     */
    public final void setUploadEnabled(boolean enabled) {
        this.uploadEnabled = enabled;
        if (locateService != null) {
            locateService.uploadEnabled = enabled;
        }
    }

    /**
     * 不下载定位数据
     */
    public final void setDownloadDisabled(boolean disabled) {
        this.downloadDisabled = disabled;
        if (locateService != null) {
            locateService.downloadDisabled = disabled;
        }
    }

    /**
     * 订阅电子围栏推送，定位服务运行时保持连接
     */
    public final void startPush(RailPushListener listener, JSPushRegion region) {
        this.pushListener = listener;
        this.pushRegion = region;
        if (locateService != null) {
            locateService.startPush(listener, region);
        }
    }

    public final void start() {
        // Repeated start calls do nothing until stop resets the flag.
        if (started) {
            return;
        }
        started = true;
        Intent intent = new Intent(context, LocateService.class);
        // Started as well as bound, so stop must both unbind and stop the service for it to end.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        tracker.setPositionListener(new PositionListenerProxy(this));
        tracker.start();
    }

    public final void stop() {
        if (!started) {
            return;
        }
        started = false;
        context.unbindService(connection);
        context.stopService(new Intent(context, LocateService.class));
        // Cleared here because unbinding does not call onServiceDisconnected.
        locateService = null;
        tracker.stopTracking();
    }
}
