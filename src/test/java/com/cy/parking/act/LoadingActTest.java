/*
 * Checks where the loading screen goes once its permission request is answered, using the local
 * test server. Each test builds a fresh LoadingAct and answers its request through
 * answerPermissions. It then either waits for the next explicit activity with nextScreen or
 * inspects the dialog shown after a refusal. setUp resets the static HttpUrl.index before each
 * test, because a granted run replaces it with the version read from the server. Login state set
 * through TestHost.login decides whether the stored access token survives startup.
 */
package com.cy.parking.act;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.cy.parking.MyApplication;
import com.cy.parking.TestHost;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.permission.PermissionUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActTest {
    /**
     * The application the activity runs in, used to grant permissions at app level and to build
     * the expected package URI for the settings intent.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestHost.startParkingServer();
        HttpUrl.index = "index.html";
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds and sets up a LoadingAct, then answers its latest permission request with the same
     * result for every permission asked. The request code must be REQCODE_LOADING or the assertion
     * fails before any answer is given. For a grant, the shadow application also gets the
     * permissions, so the app-level state matches the reported results. A denial leaves them
     * ungranted.
     */
    private LoadingAct answerPermissions(int result) {
        LoadingAct act = Robolectric.buildActivity(LoadingAct.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertEquals(PermissionUtil.REQCODE_LOADING, request.requestCode);
        // One entry per requested permission, since the callback takes parallel arrays; three
        // permissions give {result, result, result}.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return act;
    }

    /**
     * Returns the first started intent that names a component, skipping implicit ones so that they
     * do not end the wait. Each getNextStartedActivity call consumes one intent. The one-element
     * array lets the lambda store what it finds, since a lambda may only capture effectively final
     * locals.
     */
    private Intent nextScreen(LoadingAct act) {
        ShadowActivity shadow = shadowOf(act);
        Intent[] next = new Intent[1];
        TestHost.await("the next screen", () -> {
            Intent intent = shadow.getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void grantedPermissionsReadTheWebVersionAndOpenTheMainScreen() {
        LoadingAct act = answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals(MainAct.class.getName(), nextScreen(act).getComponent().getClassName());
        assertTrue(act.isFinishing());
        // The version read from the server replaces the index set in setUp.
        assertEquals("index_v2.html", HttpUrl.index);
    }

    @Test
    public void anExpiredTokenIsLoggedOutBeforeTheMainScreen() {
        TestHost.login("token-expired");
        LoadingAct act = answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals(MainAct.class.getName(), nextScreen(act).getComponent().getClassName());
        // The logged-out user is marked by an empty string, not null.
        assertEquals("", MyApplication.getInstance().user.accessToken);
    }

    @Test
    public void aValidTokenStaysLoggedIn() {
        TestHost.login("token-zhang");
        LoadingAct act = answerPermissions(PackageManager.PERMISSION_GRANTED);
        nextScreen(act);
        assertEquals("token-zhang", MyApplication.getInstance().user.accessToken);
    }

    @Test
    public void refusedPermissionShowsTheDialogWhoseButtonsOpenSettingsOrEndTheApp() {
        LoadingAct act = answerPermissions(PackageManager.PERMISSION_DENIED);
        // Lets posted work run before the dialog is looked up.
        TestHost.pump(10);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.TextView msg = dialog.findViewById(com.cy.parking.R.id.per_msg);
        assertEquals("您有必须的权限没有打开，功能无法正常使用", msg.getText().toString());

        // The activity may start more than one intent, so the loop skips intents until the
        // app-details settings one. If none matches it ends at null, and the next assertion
        // throws.
        findByText(dialog.getWindow().getDecorView(), "去设置").performClick();
        Intent settings = shadowOf(act).getNextStartedActivity();
        while (settings != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(act).getNextStartedActivity();
        }
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // coming back from the settings screen closes the loading screen
        shadowOf(act).receiveResult(settings, 0, null);
        assertTrue(act.isFinishing());

        // A second LoadingAct is needed to check the other button, because the first one is
        // already finishing.
        LoadingAct again = answerPermissions(PackageManager.PERMISSION_DENIED);
        TestHost.pump(10);
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        assertTrue(again.isFinishing());
    }

    /**
     * Depth-first search, children in index order, for the first TextView whose text equals the
     * given string; returns null when none matches. Buttons are TextViews, so dialog buttons are
     * found by their label. Package-private and static so that other tests can call it.
     */
    static android.view.View findByText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findByText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
