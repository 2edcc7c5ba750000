/*
 * Timer task that moves the tracker's smoothed position one velocity step per tick and rounds it
 * to three decimals. It also stamps the time, the nearest device and the compass heading, then
 * passes the position to the tracker's listener. PositionTracker.updatePosition sets the velocity,
 * and PositionTracker schedules this task.
 */
package com.altetor.sdk.locate;

import com.altetor.sdk.sensor.HeadingSensor;
import com.altetor.sdk.utils.DataConvertUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.TimerTask;

final class PositionInterpolateTask extends TimerTask {
    private PositionTracker tracker;

    private PositionInterpolateTask(PositionTracker tracker) {
        this.tracker = tracker;
    }

    PositionInterpolateTask(PositionTracker tracker, byte b) {
        this(tracker);
    }

    @Override
    public final void run() {
        try {
            if (this.tracker.smoothedPosition != null) {
                double x = this.tracker.smoothedPosition.getxMeters() + this.tracker.velocityX;
                double y = this.tracker.smoothedPosition.getyMeters() + this.tracker.velocityY;
                // Locale.ROOT keeps the decimal separator a dot, so Double.valueOf can parse the
                // text back; for example, 1.23456 becomes 1.235.
                DecimalFormat df = new DecimalFormat("######0.000", DecimalFormatSymbols.getInstance(Locale.ROOT));
                double x0 = Double.valueOf(df.format(x));
                double y0 = Double.valueOf(df.format(y));
                this.tracker.smoothedPosition.setxMeters(x0);
                this.tracker.smoothedPosition.setyMeters(y0);
                this.tracker.smoothedPosition.setTimeStampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());
                // PositionTracker sets latestPosition whenever it sets smoothedPosition, so it is
                // non-null here; any exception during the tick is swallowed.
                this.tracker.smoothedPosition.setNearestDeviceID(this.tracker.latestPosition.getNearestDeviceID());
                this.tracker.smoothedPosition.setAngle((int) HeadingSensor.getInstance().getHeading());
                if (this.tracker.positionListener != null) {
                    this.tracker.positionListener.onReceivePosition(this.tracker.smoothedPosition);
                }
            }
        } catch (Exception e) {
        }
    }
}
