/*
 * Lets Java call a page function back any number of times: apply builds a script that passes
 * values to the function's queue index and evaluates it on the main thread.
 */
package com.cy.parking.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 页面传来的回调函数；可多次调用，页面一直保留该函数
 */
public class JsCallback {
    /**
     * Main-looper handler, since evaluateJavascript must run on the UI thread while apply may be
     * called from another thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly, so a kept callback does not keep a closed page's WebView in memory.
     */
    private WeakReference<WebView> webViewRef;
    private String injectedName;
    private int index;

    public JsCallback(WebView webView, String injectedName, int index) {
        this.webViewRef = new WeakReference<>(webView);
        this.injectedName = injectedName;
        this.index = index;
    }

    public void apply(Object... args) throws JsCallbackException {
        WebView webView = webViewRef.get();
        // 页面已关闭（WebView已回收或离开窗口）时回调无效；页面只是在后台时仍可回调
        if (webView == null || !webView.isAttachedToWindow()) {
            throw new JsCallbackException("the page of this callback is gone");
        }
        StringBuilder sb = new StringBuilder(injectedName).append(".callback(").append(index);
        for (Object arg : args) {
            // Strings are quoted and escaped as JS literals, other values go in through
            // String.valueOf; e.g. apply("a", 3, true) at index 5 builds callback(5,"a",3,true) on
            // the injected object.
            sb.append(",").append(arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg));
        }
        String script = sb.append(");").toString();
        handler.post(() -> webView.evaluateJavascript(script, null));
    }

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String msg) {
            super(msg);
        }
    }
}
