/*
 * Actions that the context hosting the WebView implements so HostJsScope can hand off media,
 * login, configuration, payment and title requests.
 */
package com.cy.parking.js;

import org.json.JSONObject;

/**
 * 接口 定义
 */
public interface IHostJsCallback {

    void jsPhotoBrowser(JSONObject obj);

    void jsUpload();

    void jsOpenCamera();

    void jsLogin(JSONObject obj);

    void jsLogout();

    void jsApplicationConfiguration();

    void jsPingppCreatePayment(String charge);

    void jsSetTitle(JSONObject jsonObject);
}
