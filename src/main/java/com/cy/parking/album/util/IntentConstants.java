/*
 * Collects the string keys the album screens use to put and read intent extras. The sending and
 * receiving sides must use the same constant, since the extra is looked up only by this exact key
 * string.
 */
package com.cy.parking.album.util;

public class IntentConstants {
    /**
     * 跳转到相册选择图片返回已存在图片数量
     */
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";

    /**
     * 跳转到一个相册界面
     */
    public static final String EXTRA_BUCKET_NAME = "buck_name";

    /**
     * 跳转到预览界面传的当前点击图片list中的位置
     */
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";

    /**
     * 传选择或删除的position
     */
    public static final String EXTRA_SELECT_IMAGE_POSITION_LIST = "image_select_position_list";
    public static final String EXTRA_UNSELECT_IMAGE_POSITION_LIST = "image_unselect_position_list";

    /**
     * 传的list
     */
    public static final String EXTRA_IMAGE_LIST = "image_list";
}
