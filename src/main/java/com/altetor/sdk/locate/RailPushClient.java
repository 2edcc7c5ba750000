/*
 * WebSocket client for rail push messages. prepareAuth must run before connect, because it fills
 * in the device MAC and the access token that onOpen sends as a subscription request. That request
 * lists the user, building, floor and rail ids from the push region, or only the MAC as user id
 * when no region is set. Each incoming text frame is read as JSON: errorCode 0 means a push
 * message for onReceivePushMessage, and any other code becomes a JSPushException. Socket errors,
 * closes and parse failures reach the listener through onExceptionMessage with their own error
 * codes.
 */
package com.altetor.sdk.locate;

import android.util.Log;

import com.altetor.sdk.RailPushListener;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RailPushClient extends WebSocketClient {
    private String deviceMac;
    private String accessToken;
    private RailPushListener pushListener;
    private JSPushRegion pushRegion;
    /**
     * Kept so that ReconnectTask can build a fresh client for the same server.
     */
    private URI serverUri;

    public RailPushClient(URI uri) {
        super(uri);
        this.deviceMac = "";
        this.accessToken = "";
        this.pushListener = null;
        this.pushRegion = null;
        this.serverUri = uri;
    }

    /**
     * Listener and region are stored as given, nulls included, whereas the setters ignore null.
     */
    public RailPushClient(URI uri, RailPushListener listener, JSPushRegion region) {
        super(uri);
        this.deviceMac = "";
        this.accessToken = "";
        this.pushListener = null;
        this.pushRegion = null;
        this.serverUri = uri;
        this.pushListener = listener;
        this.pushRegion = region;
    }

    /**
     * Expects the payload under "data". getJSONObject throws rather than returning null when that
     * key is absent, so a missing or malformed field ends in the catch, which reports code -3 with
     * the raw text and returns null.
     */
    private static JSPushMessage parseMessage(String serverText, RailPushListener listener) {
        JSPushMessage result = new JSPushMessage();
        try {
            JSONObject data = new JSONObject(serverText).getJSONObject("data");
            if (data != null) {
                result.setUserID(data.getString("userId"));
                result.setRailID(data.getString("railId"));
                result.setRailName(data.getString("railName"));
                result.setType(data.getInt("type"));
                result.setMessageType(data.getString("msgType"));
                result.setMessageValue(data.getString("msgVal"));
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            JSPushException pushException = new JSPushException();
            pushException.setErrorCode(-3);
            pushException.setInfo(e.toString() + ", rawDatas:" + serverText);
            listener.onExceptionMessage(pushException);
            return null;
        }
    }

    /**
     * Maps an error frame to a JSPushException: code 1000 gets a fixed info text, and any other
     * code takes errorMsg. On a parse failure the partly filled object is still returned; for
     * example, a frame without errorMsg keeps its code but has no info.
     */
    private static JSPushException parseError(String serverText) {
        JSPushException result = new JSPushException();
        try {
            JSONObject data = new JSONObject(serverText);
            if (data.getInt("errorCode") == 1000) {
                result.setErrorCode(data.getInt("errorCode"));
                result.setInfo("连接成功");
            } else {
                result.setErrorCode(data.getInt("errorCode"));
                result.setInfo(data.getString("errorMsg"));
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Any JSON failure is swallowed, and whatever was added so far is sent. With no region and MAC
     * 0A1B, the result holds the accessToken, userIds ["0A1B"], and empty buildIds, floorNos and
     * railIds.
     */
    private String buildRequestJson() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("accessToken", this.accessToken);
            JSONArray jsonUserIDs = new JSONArray();
            if (this.pushRegion != null) {
                for (int ii = 0; ii < this.pushRegion.getUserIds().size(); ii++) {
                    jsonUserIDs.put(this.pushRegion.getUserIds().get(ii));
                }
            } else {
                jsonUserIDs.put(this.deviceMac);
            }
            JSONArray jsonBuildings = new JSONArray();
            if (this.pushRegion != null) {
                for (int ii = 0; ii < this.pushRegion.getBuildingIds().size(); ii++) {
                    jsonBuildings.put(this.pushRegion.getBuildingIds().get(ii));
                }
            }
            JSONArray jsonFloors = new JSONArray();
            if (this.pushRegion != null) {
                for (int ii = 0; ii < this.pushRegion.getFloorIds().size(); ii++) {
                    jsonFloors.put(this.pushRegion.getFloorIds().get(ii));
                }
            }
            JSONArray jsonRails = new JSONArray();
            if (this.pushRegion != null) {
                for (int ii = 0; ii < this.pushRegion.getRailIds().size(); ii++) {
                    jsonRails.put(this.pushRegion.getRailIds().get(ii));
                }
            }
            jsonRequest.put("userIds", jsonUserIDs);
            jsonRequest.put("buildIds", jsonBuildings);
            jsonRequest.put("floorNos", jsonFloors);
            jsonRequest.put("railIds", jsonRails);
        } catch (Exception e) {
        }
        return jsonRequest.toString();
    }

    @Override
    public final void onOpen(ServerHandshake handshake) {
        Log.d("WebSocket", "开流--opened connection");
        send(buildRequestJson());
        Log.d("WebSocket", "Send:" + buildRequestJson());
    }

    /**
     * Strips colons and spaces from the device address, then requests a token. A failure is
     * reported with code -2 and returns false, which ReconnectTask checks before connecting.
     */
    public final boolean prepareAuth() {
        this.deviceMac = DeviceInfo.getInstance().getDeviceAddress().replace(":", "").replace(" ", "");
        try {
            AccessTokenManager.getInstance().requestToken("YOUR_PUSH_APP_KEY");
            this.accessToken = AccessTokenManager.getInstance().getAccessToken();
            return true;
        } catch (Exception ee) {
            JSPushException pushException = new JSPushException();
            pushException.setErrorCode(-2);
            pushException.setInfo(ee.toString());
            this.pushListener.onExceptionMessage(pushException);
            return false;
        }
    }

    public final URI getServerUri() {
        return this.serverUri;
    }

    public final RailPushListener getPushListener() {
        return this.pushListener;
    }

    public final JSPushRegion getPushRegion() {
        return this.pushRegion;
    }

    /**
     * Socket errors are reported to the listener with code 1.
     */
    @Override
    public final void onError(Exception exception) {
        exception.printStackTrace();
        Log.d("WebSocket", "出错--Error Exception:" + exception.toString());
        JSPushException pushException = new JSPushException();
        pushException.setErrorCode(1);
        pushException.setInfo(exception.toString());
        if (this.pushListener != null) {
            this.pushListener.onExceptionMessage(pushException);
        }
    }

    @Override
    public final void onFragment(Framedata frame) {
        // Fragments are only logged, with the payload decoded in the platform default charset.
        Log.d("WebSocket", "片段--received fragment: " + new String(frame.getPayloadData().array()));
    }

    /**
     * The WebSocket close code and reason are forwarded as an exception, normal closes included.
     */
    @Override
    public final void onClose(int code, String reason, boolean remote) {
        Log.d("WebSocket", "关流--Connection closed by " + (remote ? "remote peer" : "us"));
        JSPushException pushException = new JSPushException();
        pushException.setErrorCode(code);
        pushException.setInfo(reason);
        if (this.pushListener != null) {
            this.pushListener.onExceptionMessage(pushException);
        }
    }

    /**
     * The frame is parsed once here to read errorCode and again inside parseMessage or parseError.
     * A frame without errorCode is only logged by the catch.
     */
    @Override
    public final void onMessage(String message) {
        Log.d("WebSocket", "接收--received: " + message);
        try {
            JSONObject json = new JSONObject(message);
            if (json.getInt("errorCode") == 0) {
                JSPushMessage pushMessage = parseMessage(message, this.pushListener);
                if (pushMessage != null)
                    this.pushListener.onReceivePushMessage(pushMessage);
            } else {
                this.pushListener.onExceptionMessage(RailPushClient.parseError(message));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument is ignored, so this cannot clear an existing listener.
     */
    public final void setOnRailPushListener(RailPushListener listener) {
        if (listener != null)
            this.pushListener = listener;
    }

    /**
     * A null argument is ignored, so this cannot clear an existing region.
     */
    public final void setPushRegion(JSPushRegion region) {
        if (region != null)
            this.pushRegion = region;
    }
}
