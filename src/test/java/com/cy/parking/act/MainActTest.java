/*
 * Checks MainAct's navigation: the pager behind the bottom bar, double back to exit, a url extra
 * forwarded to WebAct, and the geofence broadcast that offers the indoor map. setUp builds one
 * MainAct per test and keeps its MyViewPager. tab() clicks a bottom-bar checkbox and asserts that
 * only that box is checked. Tab 1 leads to whichever navigation page was chosen last, so once the
 * indoor map is accepted it returns to Nav_navIn instead of Nav_navOut.
 */
package com.cy.parking.act;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.fence.GeoFence;
import com.cy.parking.R;
import com.cy.parking.TestHost;
import com.cy.parking.view.ConfirmDialog;
import com.cy.parking.view.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {
    private MainAct act;
    private MyViewPager pager;

    @Before
    public void setUp() throws Exception {
        TestHost.startParkingServer();
        act = Robolectric.buildActivity(MainAct.class).setup().get();
        pager = act.findViewById(R.id.v_viewpager);
        TestHost.pump(50);
    }

    /**
     * The three checkboxes are the first three children of the bottom bar's first child. After the
     * click and a pump, only the clicked box is checked; tab(2) leaves {false, false, true}.
     */
    private void tab(int index) {
        CheckBox[] boxes = new CheckBox[3];
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) act.findViewById(R.id.v_bottombar)).getChildAt(0);
        for (int i = 0; i < 3; i++) {
            boxes[i] = (CheckBox) bar.getChildAt(i);
        }
        boxes[index].performClick();
        TestHost.pump(50);
        for (int i = 0; i < 3; i++) {
            assertEquals(i == index, boxes[i].isChecked());
        }
    }

    @Test
    public void fivePagesBehindThreeTabsAndBackTwiceExits() {
        // Five pages sit behind three tabs: tab 1 goes to a navigation page and tab 2 to page 4,
        // the last one.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        tab(1);
        assertEquals(MainAct.Nav_navOut, pager.getCurrentItem());
        tab(2);
        assertEquals(4, pager.getCurrentItem());
        tab(0);
        assertEquals(0, pager.getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the toast; the second one finishes the
        // activity.
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(act.isFinishing());
    }

    @Test
    public void aUrlExtraOpensItsPage() {
        // A url extra on the start intent makes MainAct start WebAct at once with the same url.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAct.class).putExtra("url", "http://127.0.0.1/page");
        MainAct withUrl = Robolectric.buildActivity(MainAct.class, intent).setup().get();
        Intent web = shadowOf(withUrl).getNextStartedActivity();
        assertEquals(WebAct.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", web.getStringExtra("url"));
    }

    @Test
    public void enteringTheFenceAsksToSwitchToTheIndoorMapAndKeepsIt() {
        // the fence service's broadcast when the phone leaves the fence: nothing happens
        act.sendBroadcast(new Intent(MainAct.GEOFENCE_BROADCAST_ACTION).putExtra("event", 2));
        TestHost.pump(20);
        // Every shown dialog is checked, not only the latest, so no confirm dialog can hide behind
        // another one.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ConfirmDialog);
        }

        // GeoFence.STATUS_IN is the event that raises the confirm dialog.
        act.sendBroadcast(new Intent(MainAct.GEOFENCE_BROADCAST_ACTION).putExtra("event", GeoFence.STATUS_IN));
        TestHost.pump(20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否切换到室内地图?", ((TextView) dialog.findViewById(R.id.v_msg)).getText().toString());
        TextView ok = dialog.findViewById(R.id.v_ok);
        assertEquals("切换", ok.getText().toString());
        // Accepting closes the dialog and moves the pager to the indoor page.
        ok.performClick();
        TestHost.pump(50);
        assertFalse(dialog.isShowing());
        assertEquals(MainAct.Nav_navIn, pager.getCurrentItem());

        // Leaving through tab 0 and coming back through tab 1 keeps the indoor page, so the choice
        // is remembered.
        tab(0);
        tab(1);
        assertEquals(MainAct.Nav_navIn, pager.getCurrentItem());
    }
}
