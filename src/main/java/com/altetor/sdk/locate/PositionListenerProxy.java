/*
 * Forwards each position to the positionListener held by the given JSLocateManager, reading that
 * field at the time of each call.
 */
package com.altetor.sdk.locate;

public class PositionListenerProxy {
    final JSLocateManager locateManager;

    PositionListenerProxy(JSLocateManager manager) {
        this.locateManager = manager;
    }

    public void onReceivePosition(JSPosition position) {
        this.locateManager.positionListener.onReceivePosition(position);
    }
}
