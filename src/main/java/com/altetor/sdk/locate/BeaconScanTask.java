/*
 * Timer task for one beacon scan tick. It makes sure the scanner is initialised, collects what was
 * heard through BeaconFilter.processScanResults, and runs removeExpired on every eighth tick.
 */
package com.altetor.sdk.locate;

import android.os.Build;

import java.util.TimerTask;

final class BeaconScanTask extends TimerTask {
    private LocateService locateService;
    /**
     * Number of ticks between expiry passes; runCount counts 0 to 7, so with 7 removeExpired runs
     * on ticks 8, 16, 24 and so on.
     */
    private int scanCycle;
    private int runCount;

    private BeaconScanTask(LocateService locateService) {
        super();
        this.scanCycle = 7;
        this.runCount = 0;
        this.locateService = locateService;
    }

    /**
     * The byte parameter is unused; it only selects this package-visible constructor.
     */
    BeaconScanTask(LocateService locateService, byte b) {
        this(locateService);
    }

    @Override
    public final void run() {
        // The whole tick is skipped while init returns false.
        if (BeaconScanner.getInstance().init(this.locateService.getApplicationContext())) {
            if (Build.VERSION.SDK_INT >= 24) {
                // keep one continuous scan running on API 24+
                if (!BeaconScanner.getInstance().isScanning()) {
                    BeaconScanner.getInstance().start();
                }
                BeaconFilter.getInstance().processScanResults();
                if (this.runCount >= this.scanCycle) {
                    this.runCount = 0;
                    BeaconFilter.getInstance().removeExpired();
                } else {
                    this.runCount += 1;
                }
            } else {
                // older versions scan in short bursts
                BeaconScanner.getInstance().start();
                try {
                    // Scanning lasts 600 ms within the tick and blocks the timer thread; results
                    // are processed only after stop.
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                BeaconScanner.getInstance().stop();
                BeaconFilter.getInstance().processScanResults();
                if (this.runCount >= this.scanCycle) {
                    this.runCount = 0;
                    BeaconFilter.getInstance().removeExpired();
                } else {
                    this.runCount += 1;
                }
            }
        }
    }
}
