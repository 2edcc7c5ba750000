/*
 * Timer task for one indoor positioning round. It builds the upload JSON with BeaconLocateHelper,
 * sends it through LocateAPI.getIndoorPosition and parses the reply into a new JSPosition. It then
 * asks DownloadManager for data unless downloads are disabled and notifies the service's listener,
 * both whatever the error code. Last, it uploads the position only when uploads are enabled and
 * the error code is 0.
 */
package com.altetor.sdk.locate;

import com.altetor.sdk.download.DownloadManager;
import com.altetor.sdk.report.BeaconLocateHelper;

import java.util.TimerTask;

final class IndoorPositionTask extends TimerTask {
    private LocateService locateService;

    private IndoorPositionTask(LocateService locateService) {
        super();
        this.locateService = locateService;
    }

    IndoorPositionTask(LocateService locateService, byte b) {
        this(locateService);
    }

    @Override
    public final void run() {
        String indoorPosition = LocateAPI.getIndoorPosition(BeaconLocateHelper.buildUploadJson());
        JSPosition position = new JSPosition();
        BeaconLocateHelper.parsePosition(indoorPosition, position);
        if (!this.locateService.downloadDisabled) {
            DownloadManager.getInstance().requestDownload(position);
        }
        if (this.locateService.positionListener != null) {
            this.locateService.positionListener.onReceivePosition(position);
        }
        if ((this.locateService.uploadEnabled) && (position.getErrorCode() == 0)) {
            BeaconLocateHelper.uploadPosition(position);
        }
    }
}
