/*
 * Shared helper that puts a local image into an ImageView. It picks the thumbnail or the source
 * path, decodes it through FileUtil.adjustImage bounded by the screen size, and falls back to
 * bg_img.
 */
package com.cy.parking.album.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cy.parking.MyApplication;
import com.cy.parking.R;
import com.cy.parking.util.FileUtil;
import com.cy.parking.util.StrUtil;

/**
 * 显示本地图片，按屏幕大小缩小读取
 */
public class ImageDisplayer {
    private static ImageDisplayer instance;

    private ImageDisplayer(Context context) {
    }

    public static ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer(context);
        }
        return instance;
    }

    /**
     * @param showThumb 有缩略图时显示缩略图
     */
    public void displayBmp(ImageView imageView, String thumbPath, String sourcePath, boolean showThumb) {
        // showThumb false or an empty thumbPath both pick sourcePath. If that is empty too, no
        // decode is tried.
        String path = showThumb && !StrUtil.isEmpty(thumbPath) ? thumbPath : sourcePath;
        Bitmap bitmap = StrUtil.isEmpty(path) ? null : FileUtil.adjustImage(path,
                MyApplication.getInstance().widthPX, MyApplication.getInstance().heightPX);
        // Any null bitmap, including one from an empty path, shows the bg_img placeholder.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.mipmap.bg_img);
        }
    }
}
