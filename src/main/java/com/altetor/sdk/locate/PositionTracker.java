/*
 * Smooths positioning results for display. updatePosition records each new fix and sets a per-tick
 * velocity, and a Timer running PositionInterpolateTask moves smoothedPosition toward the fix on
 * every tick. The package-visible fields are shared with that task. start or setLocateTimesSecond
 * begins the ticking, and stopTracking cancels the timer and resets all state.
 */
package com.altetor.sdk.locate;

import java.util.Timer;

public final class PositionTracker {
    /**
     * Ticks per interpolation interval, kept within 2 to 15; each tick covers 1/locateTimes of the
     * gap to the latest fix.
     */
    private int locateTimes = 2;
    double velocityX = 0.0;
    double velocityY = 0.0;
    /**
     * Counts consecutive failed fixes; after more than three in a row, the failure becomes the
     * smoothed position.
     */
    private int missCount = 0;
    private Timer timer = null;
    JSPosition latestPosition = null;
    JSPosition smoothedPosition = null;
    PositionListenerProxy positionListener = null;

    public final void setPositionListener(PositionListenerProxy listener) {
        if (listener != null)
            this.positionListener = listener;
    }

    public final boolean stopTracking() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.velocityX = 0.0D;
        this.velocityY = 0.0D;
        this.missCount = 0;
        this.latestPosition = null;
        this.smoothedPosition = null;
        return true;
    }

    /**
     * Example: with locateTimes 3, smoothed x 1.0 and a new fix at x 4.0 on the same floor,
     * velocityX becomes 1.0, so three ticks reach 4.0. A change of building or floor, or a
     * smoothed position that is itself an error, jumps straight to the new fix with zero velocity.
     * Error fixes are ignored until the fourth in a row, which replaces both positions.
     */
    public final void updatePosition(JSPosition position) {
        if (position.getErrorCode() == 0) {
            this.missCount = 0;
            this.latestPosition = position;
            if (this.smoothedPosition == null) {
                this.smoothedPosition = position;
                this.velocityX = 0.0D;
                this.velocityY = 0.0D;
            } else if (this.smoothedPosition.getErrorCode() != 0) {
                this.smoothedPosition = position;
                this.velocityX = 0.0D;
                this.velocityY = 0.0D;
            } else if ((this.smoothedPosition.getBuildID().equals(this.latestPosition.getBuildID())) && (this.smoothedPosition.getFloorID() == this.latestPosition.getFloorID())) {
                // same building and floor: step towards the new fix over the interpolation ticks
                this.velocityX = ((this.latestPosition.getxMeters() - this.smoothedPosition.getxMeters()) / this.locateTimes);
                this.velocityY = ((this.latestPosition.getyMeters() - this.smoothedPosition.getyMeters()) / this.locateTimes);
            } else {
                this.smoothedPosition = position;
                this.velocityX = 0.0D;
                this.velocityY = 0.0D;
            }
        } else {
            this.missCount += 1;
            if (this.missCount > 3) {
                this.smoothedPosition = position;
                this.latestPosition = position;
                this.velocityX = 0.0D;
                this.velocityY = 0.0D;
            }
        }
    }

    /**
     * Clamps the rate to 2 to 15, then reschedules the task every 900/locateTimes ms after a 20 ms
     * delay. For example, 5 gives a 180 ms period, and 20 is clamped to 15, giving 60 ms.
     */
    public final boolean setLocateTimesSecond(int timesPerSecond) {
        this.locateTimes = (timesPerSecond > 15 ? 15 : timesPerSecond);
        this.locateTimes = (this.locateTimes < 2 ? 2 : this.locateTimes);
        int i = 900 / this.locateTimes;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(new PositionInterpolateTask(this, (byte) 0), 20L, i);
        return true;
    }

    /**
     * Restarts ticking at the current locateTimes and replaces any running timer; the default of 2
     * gives a 450 ms period.
     */
    public final boolean start() {
        int i = 900 / this.locateTimes;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(new PositionInterpolateTask(this, (byte) 0), 20L, i);
        return true;
    }
}
