/*
 * Exercises the ground and indoor map pages inside MainAct: each one loads its web page and shows
 * its title, and its buttons switch the pager to the other maps. The indoor page also checks
 * Bluetooth. When Bluetooth is off it shows an AlertDialog whose positive button asks for
 * ACTION_REQUEST_ENABLE for a result. setUp clears a static field in BlueToothDialogUtil by
 * reflection, so the state each test sets on the shadow adapter is the one the app reads. show()
 * switches pages as the app does and asserts that the pager landed there.
 */
package com.cy.parking.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cy.parking.R;
import com.cy.parking.TestHost;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.util.BlueToothDialogUtil;
import com.cy.parking.view.MyViewPager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapPagesTest {
    private MainAct act;
    private MyViewPager pager;

    @Before
    public void setUp() throws Exception {
        TestHost.startParkingServer();
        // the app looks the adapter up once per process; each test is a new device here
        java.lang.reflect.Field adapter = BlueToothDialogUtil.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        // A static field takes null as the receiver of set.
        adapter.set(null, null);
        act = Robolectric.buildActivity(MainAct.class).setup().get();
        pager = act.findViewById(R.id.v_viewpager);
        TestHost.pump(50);
    }

    /**
     * Calls checkMap(false, page) on the activity, then pumps so the switch settles before the
     * assertion.
     */
    private void show(int page) {
        act.checkMap(false, page);
        TestHost.pump(50);
        assertEquals(page, pager.getCurrentItem());
    }

    private static String title(View page) {
        // The title is read from the first child of the given page's own top bar, so the ground
        // and indoor titles are checked separately.
        ViewGroup topbar = (ViewGroup) ((ViewGroup) page.findViewById(R.id.v_topbar)).getChildAt(0);
        return ((TextView) topbar.findViewById(R.id.v_title)).getText().toString();
    }

    /**
     * Returns the last shown AlertDialog that is not a ProgressDialog, or null. ProgressDialog
     * extends AlertDialog, so it has to be excluded explicitly or a loading spinner would count as
     * the Bluetooth prompt.
     */
    private static AlertDialog bluetoothDialog() {
        AlertDialog found = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    @Test
    public void theGroundAndIndoorPagesLoadTheirWebPagesAndSwitchMaps() {
        // Bluetooth is enabled before any page is shown, so the indoor page has nothing to ask.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        show(MainAct.Nav_navGround);
        // The fragments are read directly from the activity to reach each page's WebView and top
        // bar.
        View ground = act.navGroundFrg.getView();
        // Each page's URL is the web html base followed by its page name.
        assertEquals(HttpUrl.getWebHtmlUrl() + "outdoormapwanbo", shadowOf((WebView) ground.findViewById(R.id.v_web)).getLastLoadedUrl());
        assertEquals("地面导航", title(ground));
        ground.findViewById(R.id.v_mapin).performClick();
        TestHost.pump(50);
        assertEquals(MainAct.Nav_navIn, pager.getCurrentItem());

        View indoor = act.navInFrg.getView();
        assertEquals(HttpUrl.getWebHtmlUrl() + "outdoormap1", shadowOf((WebView) indoor.findViewById(R.id.v_web)).getLastLoadedUrl());
        assertEquals("车位导航", title(indoor));
        // Bluetooth is on: no dialog
        assertNull(bluetoothDialog());
        indoor.findViewById(R.id.v_mapground).performClick();
        TestHost.pump(50);
        assertEquals(MainAct.Nav_navGround, pager.getCurrentItem());
        ground.findViewById(R.id.v_mapout).performClick();
        TestHost.pump(50);
        assertEquals(MainAct.Nav_navOut, pager.getCurrentItem());
    }

    @Test
    public void theIndoorPageAsksToTurnBluetoothOnAndTakesItsTitleFromThePage() throws Exception {
        // Disabled before show, so the check made when the indoor page appears finds Bluetooth
        // off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        show(MainAct.Nav_navIn);
        AlertDialog dialog = bluetoothDialog();
        assertTrue(dialog.isShowing());
        assertEquals("\u84dd\u7259\u8bbe\u5907\u672a\u6253\u5f00\uff0c\u9700\u8981\u6253\u5f00\u60a8\u7684\u84dd\u7259\u4ee5\u83b7\u53d6\u5b9a\u4f4d\u4fe1\u606f",
                shadowOf(dialog).getMessage().toString());
        // The positive button starts the enable request for a result with request code 1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.pump(10);
        ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(1, request.requestCode);

        WebView web = act.navInFrg.getView().findViewById(R.id.v_web);
        // The page sets the native title by calling nav_setTitle through the JS bridge with a
        // title field.
        TestHost.callHost(web, "nav_setTitle", new JSONObject().put("title", "B1层"), TestHost.FUNCTION);
        assertEquals("B1层", title(act.navInFrg.getView()));
    }
}
