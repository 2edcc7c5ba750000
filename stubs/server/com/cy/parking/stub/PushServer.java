/*
 * Stand-in for the SDK's rail-push websocket server. A client subscribes with its JSON (access
 * token, user, building, floor and rail ids); the server answers errorCode 1000 when the token is
 * there, 1001 when not, and then pushes messages (errorCode 0 with data) and errors (other codes)
 * to the users that subscribed.
 */
package com.cy.parking.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class PushServer extends WebSocketServer {
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<WebSocket, Set<String>> subscribers = new ConcurrentHashMap<>();

    public PushServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    public void startAndWait() throws InterruptedException {
        start();
        started.await(10, TimeUnit.SECONDS);
    }

    /** Points the SDK's push setting at this server. */
    public void useForApp() {
        System.setProperty("altetor.push.url", "ws://127.0.0.1:" + getPort() + "/websocket/sdkrail");
    }

    /** The users subscribed now, over all connections. */
    public Set<String> subscribedUsers() {
        Set<String> users = new HashSet<>();
        for (Set<String> ids : subscribers.values()) {
            users.addAll(ids);
        }
        return users;
    }

    public void pushMessage(String userId, String railId, String railName, int type, String msgType, String msgVal) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("railId", railId);
        data.addProperty("railName", railName);
        data.addProperty("type", type);
        data.addProperty("msgType", msgType);
        data.addProperty("msgVal", msgVal);
        JsonObject message = new JsonObject();
        message.addProperty("errorCode", 0);
        message.add("data", data);
        send(userId, message);
    }

    public void pushError(String userId, int errorCode, String errorMsg) {
        JsonObject message = new JsonObject();
        message.addProperty("errorCode", errorCode);
        message.addProperty("errorMsg", errorMsg);
        send(userId, message);
    }

    /** Closes every connection, as when the server goes away. */
    public void closeAll(int code, String reason) {
        for (WebSocket connection : subscribers.keySet()) {
            connection.close(code, reason);
        }
    }

    private void send(String userId, JsonObject message) {
        for (Map.Entry<WebSocket, Set<String>> entry : subscribers.entrySet()) {
            if (entry.getValue().contains(userId)) {
                entry.getKey().send(message.toString());
            }
        }
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket connection, String text) {
        JsonObject request = new Gson().fromJson(text, JsonObject.class);
        JsonObject answer = new JsonObject();
        JsonElement token = request.get("accessToken");
        if (token == null || token.getAsString().isEmpty()) {
            answer.addProperty("errorCode", 1001);
            answer.addProperty("errorMsg", "no access token");
        } else {
            Set<String> users = new HashSet<>();
            for (JsonElement user : request.getAsJsonArray("userIds")) {
                users.add(user.getAsString());
            }
            subscribers.put(connection, users);
            answer.addProperty("errorCode", 1000);
        }
        connection.send(answer.toString());
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        subscribers.remove(connection);
    }

    @Override
    public void onError(WebSocket connection, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
