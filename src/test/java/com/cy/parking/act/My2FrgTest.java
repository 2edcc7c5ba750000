/*
 * Tests the profile tab of MainAct for logged-in and logged-out users. openProfile logs in with a
 * token, builds MainAct and opens the third bottom-bar tab, keeping the controller so that a test
 * can pause and resume the activity. JSFlag.FetchRemoteUserInfo is a static flag. When it is set,
 * the profile is fetched, stored under Key_UserInfo and the flag cleared, and a WebAct page can
 * set it so the profile refreshes on return. Menu entries open web pages for a result, and when
 * logged out most of them lead to the login page instead.
 */
package com.cy.parking.act;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cy.parking.R;
import com.cy.parking.TestHost;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.js.JSFlag;
import com.cy.parking.util.SettingHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class My2FrgTest {
    private MainAct act;
    private ActivityController<MainAct> controller;

    @Before
    public void setUp() throws Exception {
        TestHost.startParkingServer();
    }

    /**
     * Child 2 of the bar is the profile tab. The controller is kept for later lifecycle steps.
     */
    private void openProfile(String token) {
        TestHost.login(token);
        controller = Robolectric.buildActivity(MainAct.class).setup();
        act = controller.get();
        TestHost.pump(50);
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) act.findViewById(R.id.v_bottombar)).getChildAt(0);
        ((CheckBox) bar.getChildAt(2)).performClick();
        TestHost.pump(100);
    }

    /**
     * The name text is found beside the photo, inside the photo's parent.
     */
    private TextView profileName() {
        return ((android.view.View) act.findViewById(R.id.v_photo).getParent()).findViewById(R.id.v_name);
    }

    /**
     * Every entry here opens WebAct for a result with its target in the url extra.
     */
    private String nextUrl() {
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        return started.intent.getStringExtra("url");
    }

    @Test
    public void loggedInTheMenusOpenTheirPagesAndAFlaggedRefreshShowsTheProfile() {
        // Set before the activity is built, so the first showing of the tab fetches the profile.
        JSFlag.FetchRemoteUserInfo = true;
        openProfile("token-zhang");
        TextView name = profileName();
        TestHost.await("the profile", () -> "张三".equals(name.getText().toString()));
        // The stored user info keeps the access token in its JSON.
        assertTrue(SettingHelper.getString("Key_UserInfo").contains("\"accessToken\":\"token-zhang\""));
        assertEquals(false, JSFlag.FetchRemoteUserInfo);

        // Home2FrgTest.clickItem picks a menu entry by its label.
        Home2FrgTest.clickItem(act.findViewById(R.id.v_menu0), "我的钱包");
        assertEquals(HttpUrl.getWebHtmlUrl() + "MyWallet", nextUrl());
        Home2FrgTest.clickItem(act.findViewById(R.id.v_menu1), "个人设置");
        assertEquals(HttpUrl.getWebHtmlUrl() + "personalSettings", nextUrl());
        Home2FrgTest.clickItem(act.findViewById(R.id.v_menu0), "我的共享");
        assertEquals("功能开发中", ShadowToast.getTextOfLatestToast());

        // The version entry shows the version name in a toast.
        act.findViewById(R.id.v_version).performClick();
        assertEquals("1.0.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProfileFlaggedByAnotherScreenRefreshesOnComingBack() throws Exception {
        // Cleared first, so opening the tab fetches nothing and the name stays empty.
        JSFlag.FetchRemoteUserInfo = false;
        openProfile("token-li");
        assertEquals("", profileName().getText().toString());

        Home2FrgTest.clickItem(act.findViewById(R.id.v_menu1), "个人设置");
        Intent settings = shadowOf(act).getNextStartedActivityForResult().intent;
        // MainAct is paused and stopped as if covered by the settings page. The page's
        // fetchRemoteUserInfo call sets the flag, and restart and resume then refresh the profile.
        controller.pause().stop();
        ActivityController<WebAct> page = Robolectric.buildActivity(WebAct.class, settings).setup();
        TestHost.callHost(page.get().findViewById(R.id.v_web), "fetchRemoteUserInfo", new JSONObject(), TestHost.FUNCTION);
        page.pause().stop().destroy();
        controller.restart().resume();
        TestHost.await("the refreshed profile", () -> "李四".equals(profileName().getText().toString()));
    }

    @Test
    public void loggedOutOnlyTheOpenEntriesSkipTheLoginPage() {
        // An empty token stands for a logged-out user.
        openProfile("");
        assertEquals("点击登录", profileName().getText().toString());
        act.findViewById(R.id.v_photo).performClick();
        // Photo, parking record and personal settings all lead to login. Fault complaint opens its
        // page directly, and the help center only shows a toast.
        assertEquals(HttpUrl.getWebHtmlUrl() + "login", nextUrl());
        Home2FrgTest.clickItem(act.findViewById(R.id.v_menu0), "停车记录");
        assertEquals(HttpUrl.getWebHtmlUrl() + "login", nextUrl());
        Home2FrgTest.clickItem(act.findViewById(R.id.v_menu1), "个人设置");
        assertEquals(HttpUrl.getWebHtmlUrl() + "login", nextUrl());
        Home2FrgTest.clickItem(act.findViewById(R.id.v_menu1), "故障投诉");
        assertEquals(HttpUrl.getWebHtmlUrl() + "faultcomplaint", nextUrl());
        Home2FrgTest.clickItem(act.findViewById(R.id.v_menu1), "帮助中心");
        assertEquals("功能开发中", ShadowToast.getTextOfLatestToast());
    }
}
