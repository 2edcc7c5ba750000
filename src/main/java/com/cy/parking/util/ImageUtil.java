/*
 * Copies a bitmap and draws a line of white text near its center, and builds a new timestamped
 * file path in the image folder.
 */
package com.cy.parking.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cy.parking.MyApplication;

import java.io.File;

public class ImageUtil {


        private static final int textSize = 36;
        /**
         * This is read during class initialization, so the application instance must already exist
         * when ImageUtil is first used. With a density of 2.0 it comes to 36/2 = 18.
         */
        private static final int fontSize = (int)(textSize/MyApplication.getInstance().density);

    /**
         * 为图片添加水印
         * @param target 目标图片
         * @param mark 水印文字
         * @return 一个带有水印的Bitmap
         */
        public static Bitmap createWatermark(
                Bitmap target, String mark) {
            int w = target.getWidth();
            int h = target.getHeight();
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888 );

            Canvas canvas = new Canvas( bmp );
            Paint p= new Paint();
            // 水印颜色白色
            p.setColor(0xFFFFFFFF);
            // 水印字体大小
            p.setTextSize(textSize);

            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(5);

            // 开启抗锯齿
            p.setAntiAlias( true );

            canvas.drawBitmap(target, 0, 0, p);
            // 在中间位置开始添加水印
            canvas.drawText(mark,(w-textSize)/2,(fontSize+h)/2,p);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return bmp;
        }

    /**
     * 新照片的保存路径（图片目录下）
     */
    public static String getSaveImgePath() {
        File dir = new File(FileUtil.getImgPath());
        dir.mkdirs();
        // The file name is the current time in milliseconds. Only the folder is created here, not
        // the file.
        return new File(dir, System.currentTimeMillis() + ".jpg").getPath();
    }
}
