/*
 * Drives the map tab of the main screen under Robolectric against a local parking server, checking
 * how the navigation fragment turns the server's car parks into map markers, a picker grid and a
 * detail panel. setUp opens the main activity, clicks the second tab of the bottom bar and waits
 * until the map holds three marker views and the panel shows a total, so each test starts with the
 * first park selected and its detail filled. The helpers read the fragment's views and its
 * parkingInfos list directly. The tests then cover selection by marker and by grid, opening a
 * park's page, starting navigation from a location fix, and the zoom level at which the view pager
 * swaps the outdoor map for the ground map.
 */
package com.cy.parking.act;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.cy.parking.R;
import com.cy.parking.TestHost;
import com.cy.parking.data.ParkingInfo;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.view.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavFrgTest {
    private MainAct act;
    private NavFrg nav;
    /**
     * The map view whose child views are the park markers, found by their content description.
     */
    private MapView map;
    /**
     * The detail panel, reached as the grandparent of the name row; this is the view whose
     * visibility the tests check.
     */
    private View panel;

    @Before
    public void setUp() throws Exception {
        // The server is started before the activity is built, so the park data that setUp waits
        // for below can be answered.
        TestHost.startParkingServer();
        act = Robolectric.buildActivity(MainAct.class).setup().get();
        // Lets the freshly set up activity finish pending work before its bottom bar is used.
        TestHost.pump(50);
        // The bottom bar's first child holds the tab buttons; index 1 is the tab after which
        // act.navFrg is read.
        ViewGroup bar = (ViewGroup) ((ViewGroup) act.findViewById(R.id.v_bottombar)).getChildAt(0);
        bar.getChildAt(1).performClick();
        nav = act.navFrg;
        map = nav.getView().findViewById(R.id.v_mapview);
        // Three children means one marker for each of the three parks, and a non-empty total means
        // the panel was filled for the selected park, so no test races the loading.
        TestHost.await("the car parks", () -> map.getChildCount() == 3 && panelText(R.id.v_total).length() > 0);
        panel = (View) nav.getView().findViewById(R.id.l_name).getParent().getParent();
    }

    /**
     * Looks the id up under the map view's parent frame, where the panel's text fields sit beside
     * the map.
     */
    private String panelText(int id) {
        View frame = (View) nav.getView().findViewById(R.id.v_mapview).getParent();
        return ((TextView) frame.findViewById(id)).getText().toString();
    }

    /**
     * Counts the parks flagged checked; the tests expect 1 after every selection, which shows that
     * a new pick clears the old flag.
     */
    private int checkedCount() {
        int count = 0;
        for (ParkingInfo info : nav.parkingInfos) {
            count += info.checked ? 1 : 0;
        }
        return count;
    }

    /**
     * Markers are matched by content description, which here is the park's index in the list, so
     * "1" is the second park; an AssertionError is thrown when none matches, failing the test.
     */
    private View marker(String title) {
        for (int i = 0; i < map.getChildCount(); i++) {
            if (title.contentEquals(map.getChildAt(i).getContentDescription())) {
                return map.getChildAt(i);
            }
        }
        throw new AssertionError("no marker " + title);
    }

    @Test
    public void carParksShowAsMarkersAndAGridAndTheSelectedOnesDetail() {
        // The three parks fill both the list and the grid adapter, and on start the first is
        // selected, its detail is shown and the camera sits at zoom 16 over its position.
        assertEquals(3, nav.parkingInfos.size());
        assertEquals(3, nav.getView().<RecyclerView>findViewById(R.id.lv_parks).getAdapter().getItemCount());
        assertTrue(nav.parkingInfos.get(0).checked);
        assertEquals(1, checkedCount());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("万博中心停车场", panelText(R.id.v_name));
        assertEquals("番禺区万博二路", panelText(R.id.v_address));
        assertEquals("320", panelText(R.id.v_total));
        assertEquals("41", panelText(R.id.v_empty));
        assertEquals("15分钟", panelText(R.id.v_free));
        assertEquals(16f, nav.aMap.getCameraPosition().zoom, 0.01);
        assertEquals(23.0061, nav.aMap.getCameraPosition().target.latitude, 1e-6);

        // Clicking marker "1" moves the selection to index 1; the panel is awaited because its
        // detail arrives from the server after the click.
        marker("1").performClick();
        TestHost.await("the second park", () -> "天河城停车场".equals(panelText(R.id.v_name)));
        assertTrue(nav.parkingInfos.get(1).checked);
        assertEquals(1, checkedCount());
        assertEquals("12", panelText(R.id.v_empty));

        // the picker grid: opening it hides the panel, a tap selects and centres the park
        nav.getView().findViewById(R.id.v_showParks).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, nav.getView().findViewById(R.id.l_parks).getVisibility());
        RecyclerView grid = nav.getView().findViewById(R.id.lv_parks);
        // Gives the grid time to bind its rows before one is clicked by its text.
        TestHost.pump(50);
        Home2FrgTest.clickItem(grid, "万博中心");
        assertTrue(nav.parkingInfos.get(0).checked);
        assertEquals(1, checkedCount());
        // The camera's longitude now equals the first park's, showing that the tap centred the map
        // on it.
        assertEquals(113.3482, nav.aMap.getCameraPosition().target.longitude, 1e-6);
        // and shows its detail in place of the grid; its name opens its page
        TestHost.await("the picked park's detail", () -> "万博中心停车场".equals(panelText(R.id.v_name)));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, nav.getView().findViewById(R.id.l_parks).getVisibility());
        nav.getView().findViewById(R.id.l_name).performClick();
        // The page URL is the web root plus parkingDetail and the park's id, 1 for the first park;
        // it is started for a result, so the next started-for-result intent is read.
        assertEquals(HttpUrl.getWebHtmlUrl() + "parkingDetail?parkingId=1",
                shadowOf(act).getNextStartedActivityForResult().intent.getStringExtra("url"));

        // a park the server doesn't know hides the panel
        nav.parkingInfos.get(2).id = 99;
        marker("2").performClick();
        TestHost.await("the panel to hide", () -> panel.getVisibility() == View.GONE);
    }

    @Test
    public void theNameOpensTheParksPageAndNavigationEndsAskingForTheIndoorMap() {
        nav.getView().findViewById(R.id.l_name).performClick();
        assertEquals(HttpUrl.getWebHtmlUrl() + "parkingDetail?parkingId=1",
                shadowOf(act).getNextStartedActivityForResult().intent.getStringExtra("url"));

        // before the first fix there is nowhere to start from
        nav.getView().findViewById(R.id.v_tonavi).performClick();
        // Robolectric's LocationManager starts with no last known location, so the navigation
        // button only shows the wait toast.
        assertEquals("正在定位，请稍后", ShadowToast.getTextOfLatestToast());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.01);
        here.setLongitude(113.34);
        // Setting the GPS last known location gives the fragment a start point at latitude 23.01.
        shadowOf((LocationManager) act.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        nav.getView().findViewById(R.id.v_tonavi).performClick();
        // The route parameters are read back from the navigation page singleton: they start at the
        // fix and end at the selected park's name and coordinates.
        AmapNaviParams route = AmapNaviPage.getInstance().getParams();
        assertEquals(23.01, route.getStart().getCoordinate().latitude, 1e-9);
        assertEquals("万博中心停车场", route.getEnd().getName());
        assertEquals(113.3482, route.getEnd().getCoordinate().longitude, 1e-9);

        // Reporting arrival through the page's callback clears the stored parameters and leaves a
        // dialog asking whether to switch to the indoor map.
        AmapNaviPage.getInstance().getCallback().onArriveDestination(false);
        assertNull(AmapNaviPage.getInstance().getParams());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否切换到室内地图?", ((TextView) dialog.findViewById(R.id.v_msg)).getText().toString());
    }

    @Test
    public void zoomingPast17SwitchesToTheGroundMapAndReturningPullsTheZoomBack() {
        MyViewPager pager = act.findViewById(R.id.v_viewpager);
        // At zoom 17 the pager stays on the outdoor page; only 18 switches it, so the switch
        // happens strictly above 17.
        nav.aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        TestHost.pump(50);
        assertEquals(MainAct.Nav_navOut, pager.getCurrentItem());
        nav.aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        TestHost.pump(50);
        assertEquals(MainAct.Nav_navGround, pager.getCurrentItem());

        // The ground map's v_mapout button returns to the outdoor page and sets the camera to zoom
        // 17, a level that, as the first step shows, does not switch pages again.
        act.navGroundFrg.getView().findViewById(R.id.v_mapout).performClick();
        TestHost.pump(50);
        assertEquals(MainAct.Nav_navOut, pager.getCurrentItem());
        assertEquals(17f, nav.aMap.getCameraPosition().zoom, 0.01);
    }
}
