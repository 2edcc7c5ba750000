/*
 * Background service behind the locate manager. onCreate prepares device info, the downloader and
 * two data directories; the first onStartCommand starts the five sensor sources, checks for data
 * updates and schedules the scan and position timers. startPush opens a geofence push connection
 * and a periodic reconnect task, and onDestroy stops all of these. The package-visible fields are
 * written by the manager after it binds.
 */
package com.altetor.sdk.locate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.altetor.sdk.PositionListener;
import com.altetor.sdk.RailPushListener;
import com.altetor.sdk.download.DownloadManager;
import com.altetor.sdk.report.BeaconLocateHelper;
import com.altetor.sdk.sensor.AccelerometerManager;
import com.altetor.sdk.sensor.HeadingSensor;
import com.altetor.sdk.sensor.MagnetometerManager;
import com.altetor.sdk.sensor.OrientationManager;
import com.altetor.sdk.sensor.PressureManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;

/**
 * 定位服务：启动后定时扫描信标、计算位置，推送连接断开时定时重连
 */
public final class LocateService extends Service {
    PositionListener positionListener = null;
    RailPushClient pushClient = null;
    boolean downloadDisabled = false;
    boolean uploadEnabled = false;
    private Timer scanTimer = null;
    private Timer positionTimer = null;
    private Timer reconnectTimer = null;

    @Override
    public final void onCreate() {
        super.onCreate();
        DeviceInfo.getInstance().init(getApplicationContext());
        DownloadManager.getInstance().init(getApplicationContext());
        BeaconLocateHelper.createDirectory(StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.buildJudgementDir);
        BeaconLocateHelper.createDirectory(StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.indoorLocationDir);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return new LocateBinder(this);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // scanTimer doubles as the started flag, so later start commands register no sensors or
        // timers again.
        if (scanTimer == null) {
            AccelerometerManager.getInstance().start(this);
            MagnetometerManager.getInstance().start(this);
            OrientationManager.getInstance().start(this);
            PressureManager.getInstance().start(this);
            HeadingSensor.getInstance().start(this);
            DownloadManager.getInstance().checkUpdates();
            scanTimer = new Timer();
            // Scans begin at once and repeat every 500 ms; positioning starts after 1 s and
            // repeats every 900 ms, so scanning has begun before the first position run.
            scanTimer.schedule(new BeaconScanTask(this, (byte) 0), 0L, 500L);
            positionTimer = new Timer();
            positionTimer.schedule(new IndoorPositionTask(this, (byte) 0), 1000L, 900L);
        }
        // Not sticky: if the process is killed, the system does not restart the service until
        // start is called again.
        return START_NOT_STICKY;
    }

    final void startPush(RailPushListener listener, JSPushRegion region) {
        try {
            pushClient = new RailPushClient(new URI(DeviceInfo.getServerUrl()), listener, region);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        // No connection is attempted here when prepareAuth returns false.
        if (pushClient.prepareAuth()) {
            pushClient.connect();
        }
        // Only one reconnect timer is created however often push is started; it first runs after 5
        // s.
        if (reconnectTimer == null) {
            reconnectTimer = new Timer();
            reconnectTimer.schedule(new ReconnectTask(this, (byte) 0), 5000L, 5000L);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (scanTimer != null) {
            scanTimer.cancel();
            // Both timers are set together in onStartCommand, so a non-null scanTimer means
            // positionTimer is set too.
            positionTimer.cancel();
            scanTimer = null;
            positionTimer = null;
        }
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        if (pushClient != null) {
            pushClient.close();
        }
        BeaconScanner.getInstance().stop();
        BeaconFilter.getInstance().clear();
        AccelerometerManager.getInstance().stop();
        MagnetometerManager.getInstance().stop();
        OrientationManager.getInstance().stop();
        PressureManager.getInstance().stop();
        HeadingSensor.getInstance().stop();
    }
}
