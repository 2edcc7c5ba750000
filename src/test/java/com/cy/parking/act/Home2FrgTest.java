/*
 * Drives MainAct against the local parking server, logged in with a given token, and checks its
 * home page: ads, running parkings, the bind prompt and the menu entries. RxJava's computation
 * scheduler is replaced by a TestScheduler, so the parking timer moves only when the test advances
 * it. Each tap is checked through the intent it starts.
 */
package com.cy.parking.act;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cy.parking.R;
import com.cy.parking.TestHost;
import com.cy.parking.data.ParkPageInfo;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.util.Constant;
import com.cy.parking.view.PageView;
import com.cy.parking.view.XindicatorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Home2FrgTest {
    private final TestScheduler clock = new TestScheduler();
    private MainAct act;

    @Before
    public void setUp() throws Exception {
        TestHost.startParkingServer();
        // Every computation-scheduled task runs on clock, which advances only through
        // advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Restores RxJava's default schedulers for other tests.
        RxJavaHooks.reset();
    }

    private void open(String token) {
        // Stores the token as the saved user before the activity reads it. An empty token acts as
        // a logged-out user.
        TestHost.login(token);
        // setup() takes the activity through create, start and resume.
        act = Robolectric.buildActivity(MainAct.class).setup().get();
        // Waits until the ads arrive, then pumps a little longer for the rest of the page's data.
        TestHost.await("the home page", () -> ((PageView) act.findViewById(R.id.v_ad)).getAdapter().getCount() > 0);
        TestHost.pump(50);
    }

    /**
     * Parses hours:minutes into total minutes, so 2:35 gives 155.
     */
    private static int minutes(TextView time) {
        String[] parts = time.getText().toString().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private Intent next() {
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        // null when no activity was started for a result.
        return started == null ? null : started.intent;
    }

    @Test
    public void aUsersAdsAndRunningParkingsShowAndACardOpensItsParking() {
        open("token-zhang");
        PageView ads = act.findViewById(R.id.v_ad);
        XindicatorView indicator = act.findViewById(R.id.v_xindicatorAd);
        assertEquals(2, ads.getAdapter().getCount());
        ads.setCurrentItem(1);
        // The indicator's private index follows the page shown.
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "index"));

        PageView parkings = act.findViewById(R.id.v_parkinfo);
        assertEquals(View.VISIBLE, parkings.getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.l_bind).getVisibility());
        assertEquals(2, parkings.getAdapter().getCount());
        View card = parkings.getChildAt(0);
        assertEquals("B1区23号", ((TextView) card.findViewById(R.id.v_name)).getText().toString());
        assertEquals("粤A12345", ((TextView) card.findViewById(R.id.v_carno)).getText().toString());
        TextView time = card.findViewById(R.id.v_time);
        int parked = minutes(time);
        // A range, since the parking time is measured against the real clock.
        assertTrue("parked " + parked, parked >= 150 && parked < 160);
        // the berth has no name: its code shows
        assertEquals("A-105", ((TextView) parkings.getChildAt(1).findViewById(R.id.v_name)).getText().toString());

        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        TestHost.pump(20);
        // One minute on the test clock adds one minute to the card.
        assertEquals(parked + 1, minutes(time));

        card.performClick();
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(ParkingInfoAct.class.getName(), started.intent.getComponent().getClassName());
        // A fragment's request code carries the fragment's index in its upper bits, and the low 16
        // bits are the code it asked for.
        assertEquals(Constant.ReqCode_ParkingInfoAct, started.requestCode & 0xffff);
        ParkPageInfo info = started.intent.getParcelableExtra(ParkPageInfo.class.getSimpleName());
        assertEquals("粤A12345", info.plateNum);
        assertEquals(1, info.parkingId);
    }

    @Test
    public void withoutParkingsTheBindPromptLeadsToLoginOrTheCarsPage() {
        // With no token, the bind prompt sends the user to the login page.
        open("");
        View bind = act.findViewById(R.id.l_bind);
        assertEquals(View.VISIBLE, bind.getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.v_parkinfo).getVisibility());
        bind.performClick();
        assertEquals(HttpUrl.getWebHtmlUrl() + "login", next().getStringExtra("url"));

        // For a user with no parkings, the prompt leads to the cars page.
        open("token-li");
        bind = act.findViewById(R.id.l_bind);
        assertEquals(View.VISIBLE, bind.getVisibility());
        bind.performClick();
        assertEquals(HttpUrl.getWebHtmlUrl() + "mycar", next().getStringExtra("url"));
    }

    private void menu(String name) {
        clickItem(act.findViewById(R.id.v_menu), name);
    }

    /** Taps the list entry whose v_name shows the text, scrolling to it as a user would. */
    static void clickItem(RecyclerView list, String name) {
        // Scrolling to each position is needed because the list holds views only for entries on
        // screen.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            // Lets the scroll lay out the new children.
            TestHost.pump(20);
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                if (name.equals(((TextView) item.findViewById(R.id.v_name)).getText().toString())) {
                    item.performClick();
                    return;
                }
            }
        }
        // Reached only after every position has been shown without a match.
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void menuEntriesOpenTheirPagesBehindTheLoginCheck() {
        open("");
        menu("我的车辆");
        // The cars page is behind login, while the complaint page opens without it.
        assertEquals(HttpUrl.getWebHtmlUrl() + "login", next().getStringExtra("url"));
        menu("故障投诉");
        assertEquals(HttpUrl.getWebHtmlUrl() + "faultcomplaint", next().getStringExtra("url"));

        open("token-zhang");
        menu("我的车辆");
        assertEquals(HttpUrl.getWebHtmlUrl() + "mycar", next().getStringExtra("url"));
        menu("消息");
        // Messages start an activity without asking for a result, so it is read with
        // getNextStartedActivity.
        Intent msg = shadowOf(act).getNextStartedActivity();
        assertEquals(MsgListAct.class.getName(), msg.getComponent().getClassName());
    }
}
