/*
 * Callback pair: one method receives geofence push messages, the other push errors.
 */
package com.altetor.sdk;

import com.altetor.sdk.locate.JSPushException;
import com.altetor.sdk.locate.JSPushMessage;

/**
 * 电子围栏推送回调
 */
public interface RailPushListener {
    void onReceivePushMessage(JSPushMessage message);

    void onExceptionMessage(JSPushException exception);
}
