/*
 * Holds a changeable maximum image count and two shared string keys used across the album code.
 */
package com.cy.parking.album.util;

public class CustomConstants {
    /**
     * 设置图片最大数量
     */
    public static int MAX_IMAGE_SIZE = 9;
    /**
     * 设置临时选择图片
     */
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    /**
     * 应用程序名
     */
    public static final String APPLICATION_NAME = "myApp";
}
