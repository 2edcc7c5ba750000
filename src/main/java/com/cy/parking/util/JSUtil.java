/*
 * Builds JSON objects for a web page: one lists image files as base64 data URLs scaled to a
 * requested size, and the other holds the current user's access token.
 */
package com.cy.parking.util;

import android.graphics.Bitmap;

import com.cy.parking.MyApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSUtil {


    public static JSONObject getMediaJson(List<String> paths, JSONObject object) {
        // optInt gives 0 for a missing key. The two values go to FileUtil.adjustImage as the
        // target size.
        int width = object.optInt("width");
        int height = object.optInt("height");
        JSONObject obj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String path : paths) {

            Bitmap bitmap = FileUtil.adjustImage(path, width, height);
            String imgStr = null;
            if (bitmap != null) {
                imgStr = FileUtil.bitmapToBase64(bitmap);
                // The bitmap is recycled once it is encoded, because only the text is kept.
                bitmap.recycle();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("data:image/");
            sb.append(StrUtil.getLastExname(path));
            sb.append(";base64,");
            // If the image did not decode, imgStr is null, and StringBuilder appends it as the
            // text "null".
            sb.append(imgStr);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("basedata", sb.toString());
                jsonObject.put("localPath", path);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jsonObject);
            try {
                // The same array is put again on every pass. With an empty path list the key is
                // never set, and the result is an empty object.
                obj.put("files", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    public static JSONObject getTokenJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("access_token",MyApplication.getInstance().user.accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


}
