/*
 * Process-wide object reached through getInstance once onCreate has run. onCreate records the
 * screen width, height, density and status bar height, and restores the saved user from settings.
 * The object also holds the latest indoor location and a list of open activities. Home2Frg,
 * ImageDisplayer and CameraUtil read widthPX and heightPX. jsLocInfo changes only after
 * initJSLocateManager has been called.
 */
package com.cy.parking;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.altetor.sdk.locate.JSLocateManager;
import com.cy.parking.data.JSLocInfo;
import com.cy.parking.data.UserInfo;
import com.cy.parking.util.SettingHelper;
import com.cy.parking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance;

    public UserInfo user = new UserInfo();
    public JSLocInfo jsLocInfo = new JSLocInfo();

    public int statusPX;
    public int widthPX;
    public int heightPX;
    public float density;

    // 打开的页面，clearAct时全部关闭
    private List<Activity> acts = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        widthPX = dm.widthPixels;
        heightPX = dm.heightPixels;
        density = dm.density;
        // The status bar height is looked up by name in the android package. If the resource is
        // missing the id is 0 and statusPX stays 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusPX = getResources().getDimensionPixelSize(resId);
        }

        // 恢复上次登录的用户
        String saved = SettingHelper.getString("Key_UserInfo");
        if (!StrUtil.isEmpty(saved)) {
            user.praseData(saved);
        }
    }

    /**
     * 室内定位：页面读取的位置来自定位成功的结果
     */
    public void initJSLocateManager() {
        JSLocateManager.getInstance().init(this, position -> {
            // Only a result with error code 0 updates jsLocInfo, so a failed fix leaves the last
            // good position and floor in place.
            if (position.getErrorCode() == 0) {
                jsLocInfo.X = position.getxMeters();
                jsLocInfo.Y = position.getyMeters();
                jsLocInfo.floorId = position.getFloorID();
            }
        });
    }

    public void addAct(Activity act) {
        acts.add(act);
    }

    public void removeAct(Activity act) {
        acts.remove(act);
    }

    public void clearAct() {
        // Iterates over a copy so that acts can change while the activities finish without
        // breaking the loop.
        for (Activity act : new ArrayList<>(acts)) {
            act.finish();
        }
        acts.clear();
    }
}
