/*
 * Holds static flags that the JavaScript bridge sets.
 */
package com.cy.parking.js;

public class JSFlag {

    // 置为true表示需要重新获取用户信息
    public static boolean FetchRemoteUserInfo=false;
     @Deprecated
    private static boolean RefreshBindedCars = false;
}
