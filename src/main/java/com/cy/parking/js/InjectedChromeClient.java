/*
 * Chrome client that injects the bridge script from JsCallJava into each loaded page and answers
 * every JavaScript prompt by passing its message to JsCallJava.call.
 */
package com.cy.parking.js;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面加载时注入 HostApp 对象，页面经 prompt 调用 HostJsScope
 */
public class InjectedChromeClient extends WebChromeClient {
    private JsCallJava jsCallJava;
    private boolean injected;

    public InjectedChromeClient(String injectedName, Class<?> scope) {
        jsCallJava = new JsCallJava(injectedName, scope);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 每个页面注入一次
        if (newProgress <= 25) {
            // Progress of 25 or less marks a fresh load and resets the flag; for example 10 resets
            // it, 30 injects, and 80 then skips.
            injected = false;
        } else if (!injected) {
            view.loadUrl(jsCallJava.getPreloadInterfaceJS());
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Every prompt is treated as a bridge call: the JSON answer becomes prompt's return value,
        // and returning true keeps the dialog from showing.
        result.confirm(jsCallJava.call(view, message));
        return true;
    }
}
