package com.cy.parking;

import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.cy.parking.stub.ParkingServer;
import com.cy.parking.util.SettingHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the parking stand-in server, the main looper run as the device runs it,
 * and a page's calls into the bridge.
 */
public final class TestHost {
    /** A page's function argument, standing for a callback it hands over. */
    public static final Object FUNCTION = new Object();

    /**
     * One server serves the whole test run; it is started on first use.
     */
    private static ParkingServer parkingServer;

    public static synchronized void startParkingServer() throws IOException {
        if (parkingServer == null) {
            parkingServer = new ParkingServer(0);
            parkingServer.start();
        }
        // The app is pointed at the server on every call, even when the server is already running.
        parkingServer.useForApp();
    }

    /** The state an earlier login leaves: the user stored with its token, restored into the app. */
    public static void login(String token) {
        // Only the access token is stored; the app then reads it back as a restored user.
        SettingHelper.setString("Key_UserInfo", "{\"accessToken\":\"" + token + "\"}");
        MyApplication.getInstance().user.praseData(SettingHelper.getString("Key_UserInfo"));
    }

    /** Runs the main looper, with time passing, until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        // Limited to 15 s of wall-clock time. The error names what was awaited, and the list heard
        // so far where the caller adds it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pump(10);
        }
    }

    /** Runs the main looper for a while, as time passes. */
    public static void pump(int millis) {
        // idleFor moves the looper's clock so delayed posts that fall due run. The sleep gives
        // background threads real time to work. The final idle runs what they posted meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page's call of HostApp.method(args...), as the injected script hands it to prompt(). */
    public static JSONObject callHost(WebView webView, String method, Object... args) throws Exception {
        JSONArray types = new JSONArray();
        JSONArray values = new JSONArray();
        // Function arguments are numbered 0, 1, ... in order and passed as those numbers.
        int callbacks = 0;
        for (Object arg : args) {
            if (arg == FUNCTION) {
                types.put("function");
                values.put(callbacks++);
            } else {
                // Anything that is not an object, NULL or a String is typed "number", booleans
                // included.
                types.put(arg instanceof JSONObject || arg == JSONObject.NULL ? "object" : arg instanceof String ? "string" : "number");
                values.put(arg);
            }
        }
        String message = new JSONObject().put("method", method).put("types", types).put("args", values).toString();
        // The confirm handler does nothing; the bridge's answer is read back through
        // getStringResult.
        JsPromptResult result = new JsPromptResult(r -> { });
        // Called on the WebChromeClient directly, as prompt() would be, with an empty default
        // value.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), message, "", result);
        return new JSONObject(result.getStringResult());
    }

    /** The script the app last ran in the page, after the looper ran. */
    public static String lastScript(WebView webView) {
        // The looper is idled first so scripts posted to the main thread have run.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView shadow = shadowOf(webView);
        return shadow.getLastEvaluatedJavascript();
    }
}
