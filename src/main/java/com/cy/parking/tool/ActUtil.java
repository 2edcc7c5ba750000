/*
 * Starts the app's image chooser, camera and web screens for a result from either an Activity or a
 * support Fragment, and sets status bar colors and flags on a Window. Each launcher checks the
 * caller's type at run time and does nothing for any other object. It passes a fixed request code
 * from Constant, so the result returns under that code to the same Activity's or Fragment's
 * onActivityResult. checkLogin builds on the web launcher, and two other methods ask the package
 * manager about other installed apps.
 */
package com.cy.parking.tool;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.cy.parking.act.WebAct;
import com.cy.parking.album.ImageChooseAct;
import com.cy.parking.album.util.CustomConstants;
import com.cy.parking.camera.CameraAct;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.util.Constant;
import com.cy.parking.util.StrUtil;

import java.util.List;

public class ActUtil {
    public static void setStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= 21) {
            // setSystemUiVisibility replaces the whole flag set, so any flags set earlier are
            // cleared. Below API 21 the window is left unchanged.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void changeStatusBarLight(Window window, int color) {
        // There is no version check here: setStatusBarColor exists from API 21, and the light
        // status bar flag acts from API 23. Replacing the flags also drops the layout fullscreen
        // flag that setStatusBar set.
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void changeStatusBarNormal(Window window, int color) {
        // Keeping only the stable layout flag clears the light status bar flag that
        // changeStatusBarLight set.
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * @param remainCount 还可选择图片总张数
     */
    public static <T> void toAlbum(T t, int remainCount) {
        // This is written to a shared static before the launch, so it is set even when t is
        // neither an Activity nor a Fragment. It stays in force for later chooser launches until
        // it is written again.
        CustomConstants.MAX_IMAGE_SIZE = remainCount;
        if (t instanceof Activity) {
            Activity reg = (Activity) t;
            Intent intent = new Intent(reg, ImageChooseAct.class);
            reg.startActivityForResult(intent, Constant.ReqCode_ImageChoose);
        } else if (t instanceof Fragment) {
            Fragment reg = (Fragment) t;
            Intent intent = new Intent(reg.getActivity(), ImageChooseAct.class);
            // Launching through the Fragment rather than its Activity sends the result to the
            // Fragment's own onActivityResult.
            reg.startActivityForResult(intent, Constant.ReqCode_ImageChoose);
        }
    }

    public static <T> void toCamera(T t) {
        if (t instanceof Activity) {
            Activity reg = (Activity) t;
            Intent intent = new Intent(reg, CameraAct.class);
            reg.startActivityForResult(intent, Constant.ReqCode_Camera);
        } else if (t instanceof Fragment) {
            Fragment reg = (Fragment) t;
            Intent intent = new Intent(reg.getActivity(), CameraAct.class);
            reg.startActivityForResult(intent, Constant.ReqCode_Camera);
        }
    }

    private static <T> void toWeb(T t, String url, int reqCode) {
        if (t instanceof Activity) {
            Activity reg = (Activity) t;
            Intent intent = new Intent(reg, WebAct.class);
            intent.putExtra(Constant.Param_Url, url);
            reg.startActivityForResult(intent, reqCode);
        } else if (t instanceof Fragment) {
            Fragment reg = (Fragment) t;
            Intent intent = new Intent(reg.getActivity(), WebAct.class);
            intent.putExtra(Constant.Param_Url, url);
            reg.startActivityForResult(intent, reqCode);
        }
    }


    public static <T> void toWeb(T t, String url) {
        toWeb(t, url, Constant.ReqCode_WebAct);
    }

    public static <T> boolean checkLogin(T t) {
        if (StrUtil.isLogin()) return true;
        // On a false return the login page has already been opened with ReqCode_Login, so the
        // caller should stop its action and handle the outcome in onActivityResult.
        toWeb(t, HttpUrl.getWebHtmlUrl() + "login", Constant.ReqCode_Login);
        return false;
    }

    /**
     * 判断 手机是否安装了alipay
     *
     * @return true 为已经安装
     */
    public static boolean checkAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity gives null when no installed activity handles a view intent for this
        // URI.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            // Scans every installed package and returns true at the first exact name match.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
