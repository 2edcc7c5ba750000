/*
 * String helpers plus login state: a user counts as logged in when the application's user has a
 * non-empty access token, and logout clears that user in place and saves its cleared JSON under
 * Key_UserInfo.
 */
package com.cy.parking.util;

import com.cy.parking.MyApplication;
import com.cy.parking.data.UserInfo;
import com.cy.parking.http.HttpUrl;

public class StrUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 有token即为已登录
     */
    public static boolean isLogin() {
        return !isEmpty(MyApplication.getInstance().user.accessToken);
    }

    /**
     * 清空并保存用户信息
     */
    public static void logout() {
        UserInfo user = MyApplication.getInstance().user;
        user.clear();
        SettingHelper.setString("Key_UserInfo", user.getJString());
    }

    /**
     * 车牌的缴费页面
     */
    public static String getPayUrl(String plateNum) {
        return HttpUrl.getWebHtmlUrl() + "pay?plateNum=" + plateNum;
    }

    /**
     * 扩展名，如 a/b.jpg 为 jpg，没有扩展名时为空
     */
    public static String getLastExname(String path) {
        int index = path.lastIndexOf('.');
        // A dot in a directory name counts too, e.g. a.b/c gives "b/c".
        return index < 0 ? "" : path.substring(index + 1);
    }

    /**
     * 最后一个 / 之后的部分
     */
    public static String getLastName(String path) {
        // Without a slash lastIndexOf gives -1, so the substring starts at 0 and the whole path
        // comes back.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
