/*
 * Timer task that rebuilds the push connection when the service's client is neither open nor
 * connecting. It creates a new RailPushClient with the old server URI, listener and region,
 * replaces the service's client with it, authenticates, and connects only if authentication
 * succeeded. Any exception is swallowed.
 */
package com.altetor.sdk.locate;

import java.util.TimerTask;

final class ReconnectTask extends TimerTask {
    private LocateService locateService;

    private ReconnectTask(LocateService locateService) {
        super();
        this.locateService = locateService;
    }

    ReconnectTask(LocateService locateService, byte b) {
        this(locateService);
    }

    @Override
    public final void run() {
        try {
            if ((!this.locateService.pushClient.isOpen()) && (!this.locateService.pushClient.isConnecting())) {
                this.locateService.pushClient = new RailPushClient(this.locateService.pushClient.getServerUri(), this.locateService.pushClient.getPushListener(),
                        this.locateService.pushClient.getPushRegion());
                if (this.locateService.pushClient.prepareAuth()) {
                    this.locateService.pushClient.connect();
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}
