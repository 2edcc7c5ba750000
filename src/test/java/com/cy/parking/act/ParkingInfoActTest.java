/*
 * Opens the parking-record screen with a ParkPageInfo built from JSON and checks its berth, plate,
 * running timer and pay button, with the parking server running. setUp replaces the RxJava
 * computation scheduler with a TestScheduler and tearDown restores it, so the screen's timer moves
 * only when a test advances the clock. The last test checks the stop-time parser on its own.
 */
package com.cy.parking.act;

import android.content.Intent;
import android.widget.TextView;

import com.cy.parking.R;
import com.cy.parking.TestHost;
import com.cy.parking.data.ParkPageInfo;
import com.cy.parking.util.StrUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkingInfoActTest {
    /**
     * A virtual clock; its time moves only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        TestHost.startParkingServer();
        // Every request for the computation scheduler now returns the clock, so timed work the
        // activity schedules there runs on virtual time.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Restores the default hooks so that later test classes get real schedulers.
        RxJavaHooks.reset();
    }

    /**
     * Builds the screen the way other screens start it: a ParkPageInfo under its class's simple
     * name as the extra key, for parking 1 and berth B1-023, with the given plate and stop time.
     */
    private ParkingInfoAct open(String plate, String time) throws Exception {
        JSONObject json = new JSONObject().put("parkingId", 1).put("berthCode", "B1-023")
                .put("plateNum", plate).put("stopTimeFormat", time);
        Intent intent = new Intent().putExtra(ParkPageInfo.class.getSimpleName(), new ParkPageInfo(json));
        return Robolectric.buildActivity(ParkingInfoAct.class, intent).setup().get();
    }

    private static String text(ParkingInfoAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void theParkingShowsItsRunningTimeAndAnUnpaidOneOpensThePayPage() throws Exception {
        ParkingInfoAct act = open("粤A12345", "2:30");
        assertEquals("B1-023", text(act, R.id.v_parkno));
        assertEquals("粤A12345", text(act, R.id.v_carno));
        // "2:30" is shown as 02 in the hours field and 30 in the minutes field; one virtual minute
        // later the minutes read 31.
        assertEquals("02", text(act, R.id.v_time0));
        assertEquals("30", text(act, R.id.v_time2));
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        TestHost.await("the minute", () -> "31".equals(text(act, R.id.v_time2)));

        // For this plate the button finishes the screen and starts WebAct on the pay URL that
        // StrUtil builds from the plate.
        act.findViewById(R.id.v_pay).performClick();
        TestHost.await("the pay page", act::isFinishing);
        Intent pay = shadowOf(act).getNextStartedActivity();
        assertEquals(WebAct.class.getName(), pay.getComponent().getClassName());
        assertEquals(StrUtil.getPayUrl("粤A12345"), pay.getStringExtra("url"));
    }

    @Test
    public void aPaidParkingOnlyToastsThatItIsPaid() throws Exception {
        ParkingInfoAct act = open("粤B67890", "0:35");
        act.findViewById(R.id.v_pay).performClick();
        // For this plate the click only ends in the CarPaid toast and the screen stays open.
        TestHost.await("the answer", () -> ParkingInfoAct.CarPaid.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
    }

    @Test
    public void stopTimeIsReadAsHoursAndMinutesOrPlainMinutes() throws Exception {
        // "2:30" is read as 2 × 60 + 30 = 150 minutes and a plain "45" as 45, while a missing key
        // or a null JSON object gives 0; text such as "2h" makes getIntStopTimeFormat throw
        // NumberFormatException.
        assertEquals(150, new ParkPageInfo(new JSONObject().put("stopTimeFormat", "2:30")).getIntStopTimeFormat());
        assertEquals(45, new ParkPageInfo(new JSONObject().put("stopTimeFormat", "45")).getIntStopTimeFormat());
        assertEquals(0, new ParkPageInfo(new JSONObject()).getIntStopTimeFormat());
        assertEquals(0, new ParkPageInfo((JSONObject) null).getIntStopTimeFormat());
        try {
            new ParkPageInfo(new JSONObject().put("stopTimeFormat", "2h")).getIntStopTimeFormat();
            assertTrue("not a number", false);
        } catch (NumberFormatException expected) {
            // not caught by the app, as written
        }
    }
}
