/*
 * Tests WebAct, the screen that loads a URL into a WebView and exposes HostJsScope's public
 * methods to the page as window.HostApp. TestHost.callHost calls a named host method with JSON
 * arguments, with FUNCTION standing for a page callback, and returns the answer's code and result;
 * lastScript reads the last script the host ran, so the checks compare texts such as
 * "HostApp.callback(0,...)". HostJsScope.mJSCallbacks is static and shared by every WebAct, so
 * setUp clears it, and several tests open more pages to see how callbacks left by an earlier page
 * behave. The tests cover injecting the bridge, login and logout, navigation, Back handling,
 * configuration, error answers, pay-app URLs and the Pingpp payment flow.
 */
package com.cy.parking.act;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.cy.parking.MyApplication;
import com.cy.parking.R;
import com.cy.parking.TestHost;
import com.cy.parking.data.ParkPageInfo;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.js.HostJsScope;
import com.cy.parking.js.JSFlag;
import com.cy.parking.util.SettingHelper;
import com.cy.parking.util.WebViewUtil;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.cy.parking.TestHost.FUNCTION;
import static com.cy.parking.TestHost.callHost;
import static com.cy.parking.TestHost.lastScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActTest {
    private WebAct act;
    private WebView web;
    /**
     * Kept so that tests can drive the current page's lifecycle: pause, stop, restart and destroy.
     */
    private org.robolectric.android.controller.ActivityController<WebAct> controller;

    @Before
    public void setUp() throws Exception {
        TestHost.startParkingServer();
        // The callbacks are static, so clearing them keeps a Back callback left by an earlier test
        // from taking over Back.
        HostJsScope.mJSCallbacks.clear();
        act = open(HttpUrl.getWebHtmlUrl() + "login");
    }

    /**
     * Each call replaces controller and web with the new screen's, so later callHost and
     * lastScript calls reach the newest page.
     */
    private WebAct open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAct.class).putExtra("url", url);
        controller = Robolectric.buildActivity(WebAct.class, intent).setup();
        WebAct webAct = controller.get();
        web = webAct.findViewById(R.id.v_web);
        return webAct;
    }

    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void thePageIsLoadedAndGetsTheBridgeOncePerPage() {
        assertEquals(HttpUrl.getWebHtmlUrl() + "login", shadowOf(web).getLastLoadedUrl());
        // Progress 10 injects nothing and 50 injects the bridge as a javascript: URL defining
        // window.HostApp and naming every public HostJsScope method.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 10);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        String script = shadowOf(web).getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:"));
        assertTrue(script.contains("window.HostApp"));
        for (java.lang.reflect.Method method : HostJsScope.class.getDeclaredMethods()) {
            if (java.lang.reflect.Modifier.isPublic(method.getModifiers())) {
                assertTrue(method.getName(), script.contains("\"" + method.getName() + "\""));
            }
        }
        // After another URL loads, progress 100 injects nothing, but a drop to 5 marks a new page
        // and climbing to 30 injects the same script again, so the bridge goes in once per page.
        web.loadUrl("http://127.0.0.1/other");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("http://127.0.0.1/other", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 5);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
        assertEquals(script, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theLoginPageLogsInWithItsTokenAndTheAppLogsOut() throws Exception {
        // An empty accessToken only shows the failure toast; a real one loads the user from the
        // server, stores it under Key_UserInfo, finishes the page and starts MainAct.
        callHost(web, "user_login", new JSONObject().put("accessToken", ""), FUNCTION);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        callHost(web, "user_login", new JSONObject().put("accessToken", "token-zhang"), FUNCTION);
        TestHost.await("the login", act::isFinishing);
        assertEquals("张三", MyApplication.getInstance().user.name);
        assertTrue(SettingHelper.getString("Key_UserInfo").contains("token-zhang"));
        assertEquals(MainAct.class.getName(), next(act).getComponent().getClassName());

        WebAct page = open(HttpUrl.getWebHtmlUrl() + "personcenter");
        // On a later page auth_access_token answers its callback with the token stored at login.
        callHost(web, "auth_access_token", new JSONObject(), FUNCTION);
        assertEquals("HostApp.callback(0,{\"access_token\":\"token-zhang\"});", lastScript(web));

        // user_logout clears the stored token, finishes the page and starts MainAct.
        callHost(web, "user_logout");
        assertEquals("", MyApplication.getInstance().user.accessToken);
        assertTrue(page.isFinishing());
        assertEquals(MainAct.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void thePageNavigatesToPagesScreensAndBack() throws Exception {
        // nav_toPage opens another WebAct at the web root plus the given name.
        callHost(web, "nav_toPage", new JSONObject().put("name", "order"));
        assertEquals(HttpUrl.getWebHtmlUrl() + "order", next(act).getStringExtra("url"));

        JSONObject param = new JSONObject().put("parkingId", 2).put("plateNum", "粤B67890").put("stopTimeFormat", "0:35");
        // nav_toNative with "parking" turns its param into a ParkPageInfo extra for
        // ParkingInfoAct; "msg" opens the message list.
        callHost(web, "nav_toNative", new JSONObject().put("name", "parking").put("param", param));
        Intent parking = next(act);
        assertEquals(ParkingInfoAct.class.getName(), parking.getComponent().getClassName());
        assertEquals("粤B67890", parking.<ParkPageInfo>getParcelableExtra(ParkPageInfo.class.getSimpleName()).plateNum);
        callHost(web, "nav_toNative", new JSONObject().put("name", "msg"));
        assertEquals(MsgListAct.class.getName(), next(act).getComponent().getClassName());

        // the page takes over Back while it asks for it
        callHost(web, "nav_backBtn", FUNCTION);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While a Back callback is registered, Back calls it and the page stays open; once the
        // callbacks are cleared, Back finishes the page.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("HostApp.callback(0);", lastScript(web));
        assertFalse(act.isFinishing());
        HostJsScope.mJSCallbacks.clear();
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(act.isFinishing());

        WebAct other = open(HttpUrl.getWebHtmlUrl() + "order");
        // nav_backToRoot finishes the calling page, and nav_toNative with "home" finishes it and
        // starts MainAct.
        callHost(web, "nav_backToRoot");
        assertTrue(other.isFinishing());
        WebAct home = open(HttpUrl.getWebHtmlUrl() + "order");
        callHost(web, "nav_toNative", new JSONObject().put("name", "home"));
        assertTrue(home.isFinishing());
        assertEquals(MainAct.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void aClosedPagesBackCallbackLeavesBackToTheLaterPage() throws Exception {
        callHost(web, "nav_backBtn", FUNCTION);
        // The page that registered the Back callback is stopped here and destroyed below.
        controller.pause().stop();
        // in the background the page still gets its callbacks
        HostJsScope.mJSCallbacks.get(HostJsScope.Key_BackBtn).apply();
        assertEquals("HostApp.callback(0);", lastScript(web));
        controller.destroy();

        // A newer page's Back still finishes it, so a callback left by a destroyed page does not
        // keep taking over Back.
        WebAct later = open(HttpUrl.getWebHtmlUrl() + "order");
        later.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(later.isFinishing());
    }

    @Test
    public void configurationInstalledAppsEventsAndProfileRefresh() throws Exception {
        // The configuration holds server_url and web_url, with the slashes escaped as JSONObject's
        // text form writes them, and the version name 1.0.0.
        callHost(web, "application_configuration", new JSONObject(), FUNCTION);
        String config = lastScript(web);
        assertTrue(config, config.contains("\"server_url\":\"" + HttpUrl.getHttpUrl().replace("/", "\\/") + "\""));
        assertTrue(config, config.contains("\"web_url\":\"" + HttpUrl.getWebUrl().replace("/", "\\/") + "\""));
        assertTrue(config, config.contains("\"version\":\"1.0.0\""));

        // isInstalled checks the package manager for each pay app; installing the first package
        // flips only its flag to true.
        callHost(web, "isInstalled", new JSONObject(), FUNCTION);
        assertEquals("HostApp.callback(0,{\"wechat\":false,\"alipay\":false});", lastScript(web));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(act.getPackageManager()).installPackage(wechat);
        callHost(web, "isInstalled", new JSONObject(), FUNCTION);
        assertEquals("HostApp.callback(0,{\"wechat\":true,\"alipay\":false});", lastScript(web));

        // The flag is reset first so that the assertion shows fetchRemoteUserInfo itself set it.
        JSFlag.FetchRemoteUserInfo = false;
        callHost(web, "fetchRemoteUserInfo", new JSONObject(), FUNCTION);
        assertTrue(JSFlag.FetchRemoteUserInfo);

        TestHost.login("token-zhang");
        // An "unauthorizated" event while logged in shows the timeout toast, clears the token,
        // finishes the page and starts MainAct with the login page URL.
        callHost(web, "sendEvent", new JSONObject().put("name", "unauthorizated"), FUNCTION);
        assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", MyApplication.getInstance().user.accessToken);
        assertTrue(act.isFinishing());
        Intent main = next(act);
        assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
        assertEquals(HttpUrl.getWebHtmlUrl() + "login", main.getStringExtra("url"));
    }

    @Test
    public void theDispatcherAnswersErrorsAndCallbacksStayCallable() throws Exception {
        // An unknown name, an argument of the wrong type and a JSON null argument each answer code
        // 500, while device answers 200 with a null result.
        assertEquals(500, callHost(web, "no_such_method", new JSONObject()).getInt("code"));
        // auth_access_token takes an object and a function, not a text
        assertEquals(500, callHost(web, "auth_access_token", "x", FUNCTION).getInt("code"));
        assertEquals(500, callHost(web, "nav_toPage", (Object) JSONObject.NULL).getInt("code"));
        JSONObject answer = callHost(web, "device", new JSONObject(), FUNCTION);
        assertEquals(200, answer.getInt("code"));
        assertTrue(answer.isNull("result"));

        callHost(web, "nav_backBtn", FUNCTION);
        // A stored callback can be applied more than once with any arguments, each written as JSON
        // after the callback's index.
        HostJsScope.mJSCallbacks.get(HostJsScope.Key_BackBtn).apply("one");
        assertEquals("HostApp.callback(0,\"one\");", lastScript(web));
        HostJsScope.mJSCallbacks.get(HostJsScope.Key_BackBtn).apply(new JSONObject().put("n", 2), 3);
        assertEquals("HostApp.callback(0,{\"n\":2},3);", lastScript(web));
    }

    @Test
    public void aPayAppOpensThroughAnIntentAndThePagesReturnAddressLoadsOnComingBack() {
        String back = HttpUrl.getWebHtmlUrl() + "payResult?order=7";
        String pay = "https://pay.example/h5?order=7&redirect_url=" + java.net.URLEncoder.encode(back) + "&sign=1";
        // A URL with a redirect_url parameter stays in the WebView and its decoded return address
        // is kept, while a weixin: URL is handed to the system as an ACTION_VIEW intent.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=7"));
        Intent wechat = next(act);
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertEquals("weixin://wap/pay?prepayid=7", wechat.getDataString());

        // back from the pay app
        controller.pause().stop().restart().start().resume();
        assertEquals(back, shadowOf(web).getLastLoadedUrl());
        assertEquals("", WebViewUtil.redirect_url);
    }

    @Test
    public void aPaymentGoesToThePaymentSdkAndItsResultBackToThePage() throws Exception {
        // pingpp_createPayment starts the SDK's PaymentActivity for Pingpp.REQUEST_CODE_PAYMENT;
        // here it finishes at once, and its result reaches the page's callback as a result object
        // followed by two empty strings.
        callHost(web, "pingpp_createPayment", new JSONObject().put("charge", "{\"id\":\"ch_1\",\"amount\":600}"), FUNCTION);
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, started.requestCode);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        assertTrue(payment.isFinishing());
        shadowOf(act).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("HostApp.callback(0,{\"result\":\"cancel\"},\"\",\"\");", lastScript(web));

        // A charge that is not JSON ends with result "fail" instead of "cancel".
        callHost(web, "pingpp_createPayment", new JSONObject().put("charge", "not a charge"), FUNCTION);
        started = shadowOf(act).getNextStartedActivityForResult();
        payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        shadowOf(act).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("HostApp.callback(0,{\"result\":\"fail\"},\"\",\"\");", lastScript(web));
    }
}
