/*
 * Callback that receives each position result as a JSPosition.
 */
package com.altetor.sdk;

import com.altetor.sdk.locate.JSPosition;

/**
 * 定位结果回调
 */
public interface PositionListener {
    void onReceivePosition(JSPosition position);
}
