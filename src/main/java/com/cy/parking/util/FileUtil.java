/*
 * Static helpers for images and storage: decoding an image file at a reduced size, encoding a
 * bitmap as Base64 JPEG, checking that external storage is mounted, and building the picture
 * directory path.
 */
package com.cy.parking.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class FileUtil {

    /**
     * 按宽高缩小读取图片，宽或高为0时不缩小；读取失败为null
     */
    public static Bitmap adjustImage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode allocates no pixels and only fills outWidth and outHeight, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // Doubles the sample while one more halving still leaves both sides at least the
            // requested size; e.g. 4000x3000 asked at 1000x700 goes 1 to 2 to 4 (1000x750) and
            // stops, because 8 would give 500x375.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        // Must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static boolean isSDCardCanRead() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getImgPath() {
        return Environment.getExternalStorageDirectory() + Constant.FILE_DIR + Constant.PIC_PATH;
    }
}
