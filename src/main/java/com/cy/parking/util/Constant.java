/*
 * Holds shared constants: storage path segments, request codes for startActivityForResult, the
 * list page size, and string keys.
 */
package com.cy.parking.util;

public class Constant {

    /**
     * Each path segment starts with a slash so that segments can be joined by plain concatenation.
     */
    public static final String FILE_DIR = "/.parking";
    /**
     * 文件路径地址
     */
    public static final String FILE_PATH = "/file";
    /**
     * 图片路径地址
     */
    public static final String PIC_PATH = "/pic";
    /**
     * 视频路径地址
     */
    public static final String VIDEO_PATH = "/video";

    /**
     * Each code is distinct so that onActivityResult can tell which launched screen has returned.
     */
    public static final int ReqCode_Login = 1000;
    public static final int ReqCode_Camera = 1001;
    public static final int ReqCode_Album = 1002;
    public static final int ReqCode_ImageChoose = 1003;
    public static final int ReqCode_Speech = 1004;
    public static final int ReqCode_QRCode = 1005;
    public static final int ReqCode_ImageShow = 1006;
    public static final int ReqCode_WebAct = 1007;
    public static final int ReqCode_Audio = 1008;
    public static final int ReqCode_ParkingInfoAct = 1009;

    public static final int Page_Size = 10;

    /**
     * This is the extra key under which ActUtil.toWeb passes the page URL.
     */
    public static final String Param_Url = "url";
    public static final String Msg = "Msg";
    public static final String Photo_Path = "Photo_Path";
    public static final String BC_NewMsg = "NewMsg";


}
