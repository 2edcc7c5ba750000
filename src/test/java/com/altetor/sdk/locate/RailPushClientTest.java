/*
 * Runs the push path against a local PushServer. The listener writes each callback as one line
 * into heard, and each test waits for the expected count before comparing lines. The first test
 * subscribes through LocateService and follows connect, delivery, errors, a server-side close and
 * a reconnect. The second feeds raw JSON to an unconnected RailPushClient.
 */
package com.altetor.sdk.locate;

import com.altetor.sdk.RailPushListener;
import com.cy.parking.TestHost;
import com.cy.parking.stub.PushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RailPushClientTest {
    private PushServer server;
    /**
     * Callbacks may arrive on the client's thread while the test thread reads, hence a list that
     * tolerates both.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final RailPushListener listener = new RailPushListener() {
        @Override
        public void onReceivePushMessage(JSPushMessage m) {
            heard.add("message " + m.getUserID() + " " + m.getRailID() + " " + m.getRailName() + " " + m.getType()
                    + " " + m.getMessageType() + " " + m.getMessageValue());
        }

        @Override
        public void onExceptionMessage(JSPushException e) {
            heard.add("exception " + e.getErrorCode() + " " + e.getInfo());
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port.
        server = new PushServer(0);
        server.startAndWait();
        server.useForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(1000);
    }

    private static JSPushRegion region(String user) {
        JSPushRegion region = new JSPushRegion();
        region.getUserIds().add(user);
        region.getBuildingIds().add("5");
        region.getFloorIds().add(1);
        return region;
    }

    private void awaitHeard(int count) {
        // TestHost.await pumps the main looper until the count is reached or 15 s pass, and its
        // failure text lists what was heard.
        TestHost.await(count + " events, heard " + heard, () -> heard.size() >= count);
    }

    @Test
    public void aSubscribedClientHearsMessagesErrorsAndTheCloseAndTheServiceReconnectsIt() throws Exception {
        LocateService service = Robolectric.buildService(LocateService.class).create().get();
        service.startPush(listener, region("u1"));
        awaitHeard(1);
        // A successful connection is reported through onExceptionMessage, with code 1000.
        assertEquals("exception 1000 连接成功", heard.get(0));
        assertTrue(server.subscribedUsers().contains("u1"));

        server.pushMessage("u1", "r9", "B1电梯口", 1, "enter", "欢迎");
        // A message for another user must not be heard, so the next line expected is the error for
        // u1.
        server.pushMessage("u2", "r9", "B1电梯口", 1, "enter", "not for u1");
        server.pushError("u1", 2001, "rail closed");
        awaitHeard(3);
        assertEquals("message u1 r9 B1电梯口 1 enter 欢迎", heard.get(1));
        assertEquals("exception 2001 rail closed", heard.get(2));

        // The close code and reason arrive as an exception.
        server.closeAll(1001, "going away");
        awaitHeard(4);
        assertEquals("exception 1001 going away", heard.get(3));
        // Waiting until the server has dropped u1 ensures that the later subscription comes from
        // the reconnect.
        TestHost.await("the server to drop the subscription", () -> server.subscribedUsers().isEmpty());

        // Runs one reconnect attempt directly on the service.
        new ReconnectTask(service, (byte) 0).run();
        awaitHeard(5);
        assertEquals("exception 1000 连接成功", heard.get(4));
        assertTrue(server.subscribedUsers().contains("u1"));
        // Ends the service before tearDown stops the server.
        service.onDestroy();
    }

    @Test
    public void aMessageWithoutItsFieldsIsReportedAsAnException() throws Exception {
        RailPushClient client = new RailPushClient(new URI(DeviceInfo.getServerUrl()), listener, region("u3"));
        // Error code 0 with data that lacks the rail fields is turned into an exception with code
        // -3 rather than a message.
        client.onMessage("{\"errorCode\":0,\"data\":{\"userId\":\"u3\"}}");
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("exception -3 "));
        // Code 1000 without a text gets the fixed connect text, while code 1002 keeps the errorMsg
        // it carries.
        client.onMessage("{\"errorCode\":1000}");
        client.onMessage("{\"errorCode\":1002,\"errorMsg\":\"bad region\"}");
        assertEquals("exception 1000 连接成功", heard.get(1));
        assertEquals("exception 1002 bad region", heard.get(2));
    }
}
