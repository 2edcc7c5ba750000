/*
 * Checks that MsgListAct's RecyclerView loads messages from the test server page by page, and that
 * a message opens its detail screen. open() logs in with a token, which decides what the server
 * returns, and waits until the first page shows. With one token the list fills ten rows, loads the
 * rest when scrolled to the last row, and ends with a TYPE_NODATA marker row. With another the
 * first page is empty and only the marker shows. messageInfo builds MsgInfoAct from a MsgInfo
 * extra and reads its texts by position.
 */
package com.cy.parking.act;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cy.parking.R;
import com.cy.parking.TestHost;
import com.cy.parking.data.MsgInfo;
import com.cy.parking.view.MyAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgListActTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startParkingServer();
    }

    /**
     * The wait ends once any row exists; the pump then lets the RecyclerView lay out its children
     * before a test clicks or scrolls.
     */
    private RecyclerView open(String token) {
        TestHost.login(token);
        MsgListAct act = Robolectric.buildActivity(MsgListAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.v_list);
        TestHost.await("the first page", () -> list.getAdapter().getItemCount() > 0);
        TestHost.pump(50);
        return list;
    }

    /** The detail's texts below its top bar: title, time, content. */
    private static TextView messageInfo(MsgInfo msg, int index) {
        // The message goes in as a serializable extra keyed by the class's simple name, as the
        // list sends it. Child 0 of the parent is skipped, so index 0 picks child 1 and index 2
        // picks child 3.
        Intent intent = new Intent().putExtra(MsgInfo.class.getSimpleName(), msg);
        MsgInfoAct act = Robolectric.buildActivity(MsgInfoAct.class, intent).setup().get();
        return (TextView) ((android.view.ViewGroup) act.findViewById(R.id.v_content).getParent()).getChildAt(index + 1);
    }

    @Test
    public void messagesLoadPageByPageUntilTheEndMarkerAndOpenTheirDetail() {
        RecyclerView list = open("token-zhang");
        RecyclerView.Adapter adapter = list.getAdapter();
        // A full first page has ten rows, and scrolling to row 9, the last one, loads the next
        // page.
        assertEquals(10, adapter.getItemCount());
        list.scrollToPosition(9);
        TestHost.await("the second page", () -> adapter.getItemCount() > 10);
        // 12 messages and the end marker
        assertEquals(13, adapter.getItemCount());
        assertEquals(MyAdapter.TYPE_NODATA, adapter.getItemViewType(12));
        // Scrolling to the marker loads nothing more: the count is still 13 after the wait.
        list.scrollToPosition(12);
        TestHost.pump(200);
        assertEquals(13, adapter.getItemCount());

        list.scrollToPosition(0);
        TestHost.pump(20);
        list.getChildAt(0).performClick();
        // The list's context is the activity, whose shadow records the detail intent.
        Intent detail = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(MsgInfoAct.class.getName(), detail.getComponent().getClassName());
        MsgInfo msg = (MsgInfo) detail.getSerializableExtra(MsgInfo.class.getSimpleName());
        assertEquals("停车缴费成功", msg.title);
        assertEquals("停车缴费成功", messageInfo(msg, 0).getText().toString());
        // Trimmed because the shown content may carry surrounding whitespace.
        assertEquals("粤A12345 已缴费 10.00 元", messageInfo(msg, 2).getText().toString().trim());
    }

    @Test
    public void aMessageWithoutContentShowsItsTitleAndNoText() {
        MsgInfo msg = new MsgInfo();
        msg.title = "月租到期";
        msg.createdTime = "2026-12-08 10:00";
        assertEquals("2026-12-08 10:00", messageInfo(msg, 1).getText().toString());
        // A message without content leaves the third text empty.
        assertEquals("", messageInfo(msg, 2).getText().toString());
    }

    @Test
    public void anEmptyFirstPageShowsOnlyTheEndMarker() {
        RecyclerView list = open("token-li");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(list.getAdapter().getItemViewType(0) == MyAdapter.TYPE_NODATA);
    }
}
