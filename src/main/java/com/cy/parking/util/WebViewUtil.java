/*
 * Sets up a WebView for the app's pages: JavaScript and DOM storage turned on, a Chrome client
 * that exposes HostJsScope to scripts as HostApp, and a client that watches each navigation. Every
 * navigated URL is scanned for a redirect_url parameter, whose raw value goes into the shared
 * static field. http and https URLs load in the view; any other scheme is handed to whatever app
 * handles it. An optional progress dialog shows from page start to page finish.
 */
package com.cy.parking.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cy.parking.js.HostJsScope;
import com.cy.parking.js.InjectedChromeClient;

public class WebViewUtil {

    /**
     * 离开页面去其他应用（支付）时页面给的返回地址（编码的），回到WebAct时加载
     */
    public static String redirect_url = "";

    public static void setWebView(Activity act, Context context, WebView webView, ProgressDialog progressDialog) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new InjectedChromeClient("HostApp", HostJsScope.class));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps the text after redirect_url= up to the next &, still encoded; e.g.
                // ...?redirect_url=abc&x=1 stores "abc". A URL without the parameter leaves the
                // earlier value in place.
                int index = url.indexOf("redirect_url=");
                if (index >= 0) {
                    String redirect = url.substring(index + "redirect_url=".length());
                    redirect_url = redirect.contains("&") ? redirect.substring(0, redirect.indexOf('&')) : redirect;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // false lets the WebView load the page itself.
                    return false;
                }
                // 支付宝 alipays:、微信 weixin: 等由对应应用打开
                try {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(context, "未安装相应的应用");
                }
                // true stops the WebView from loading a non-web URL, whether or not an app was
                // found for it.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Showing a dialog for an activity that is finishing can throw, so the dialog is
                // skipped in that case.
                if (progressDialog != null && !act.isFinishing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
