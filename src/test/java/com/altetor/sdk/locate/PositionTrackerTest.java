/*
 * Checks how PositionTracker smooths fixes. Each updatePosition hands it a fix. Each
 * PositionInterpolateTask.run, called by hand as one tick, sends the next smoothed position
 * through a PositionListenerProxy to JSLocateManager, whose callback appends it to a list. The
 * second test needs no listener and reads the tracker's fields directly.
 */
package com.altetor.sdk.locate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PositionTrackerTest {

    private static JSPosition position(int error, int floor, double x, double y) {
        JSPosition position = new JSPosition();
        position.setErrorCode(error);
        position.setBuildID("5");
        position.setFloorID(floor);
        position.setxMeters(x);
        position.setyMeters(y);
        return position;
    }

    @Test
    public void aNewFixOnTheSameFloorIsReachedInStepsAnotherFloorAtOnce() {
        // a phone whose language writes decimals with a comma
        Locale.setDefault(Locale.GERMANY);
        List<JSPosition> heard = new ArrayList<>();
        // Each position the manager passes on is appended in order, so heard.get(n) holds the
        // output of the n-th tick, counting from zero.
        JSLocateManager.getInstance().init(RuntimeEnvironment.getApplication(), heard::add);
        PositionTracker tracker = new PositionTracker();
        tracker.setPositionListener(new PositionListenerProxy(JSLocateManager.getInstance()));
        // Running the task directly makes each run() one tick, with no timer involved.
        PositionInterpolateTask tick = new PositionInterpolateTask(tracker, (byte) 0);

        tracker.updatePosition(position(0, 1, 10, 20));
        tick.run();
        assertEquals(10, heard.get(0).getxMeters(), 1e-9);
        tracker.updatePosition(position(0, 1, 14, 16));
        tick.run();
        // From (10, 20) to (14, 16) the tracker takes two steps, and the first tick lands halfway,
        // at (12, 18).
        assertEquals(12, heard.get(1).getxMeters(), 1e-9);
        assertEquals(18, heard.get(1).getyMeters(), 1e-9);
        tick.run();
        assertEquals(14, heard.get(2).getxMeters(), 1e-9);

        JSPosition upstairs = position(0, 2, 50, 50);
        tracker.updatePosition(upstairs);
        tick.run();
        // A new floor skips the steps, and the very object passed in is delivered.
        assertSame(upstairs, heard.get(3));
        assertEquals(50, upstairs.getxMeters(), 1e-9);

        // more fixes per second mean smaller steps, at most 15
        tracker.setLocateTimesSecond(40);
        tracker.updatePosition(position(0, 2, 65, 50));
        tick.run();
        // The 15 m gap from 50 to 65 is walked in 15 steps of 1 m, so the first tick gives 51.
        assertEquals(51, heard.get(4).getxMeters(), 1e-9);
        tracker.stopTracking();
    }

    @Test
    public void onlyTheFourthMissInARowReplacesTheLastFix() {
        PositionTracker tracker = new PositionTracker();
        JSPosition fix = position(0, 1, 10, 20);
        tracker.updatePosition(fix);
        for (int i = 0; i < 3; i++) {
            // A non-zero error code marks a miss, and the first three misses leave the last good
            // fix in place.
            tracker.updatePosition(position(3022, 0, 0, 0));
            assertSame(fix, tracker.smoothedPosition);
        }
        // a fix in between starts the count again
        tracker.updatePosition(fix);
        for (int i = 0; i < 3; i++) {
            tracker.updatePosition(position(3022, 0, 0, 0));
        }
        assertSame(fix, tracker.smoothedPosition);
        JSPosition miss = position(3022, 0, 0, 0);
        // The fourth miss in a row replaces it.
        tracker.updatePosition(miss);
        assertSame(miss, tracker.smoothedPosition);
        // after a miss, the next fix is taken as it is
        JSPosition next = position(0, 1, 30, 30);
        tracker.updatePosition(next);
        assertSame(next, tracker.smoothedPosition);
        // Taking a fix as it is leaves the velocity at zero.
        assertEquals(0, tracker.velocityX, 0);
    }
}
