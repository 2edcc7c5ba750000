/*
 * Checks that JSUtil.getMediaJson turns local image paths into a JSON object with a files array.
 * Each entry is expected to hold the path and a base64 data URL of the image scaled to the asked
 * width and height. An empty list is expected to leave the files key out.
 */
package com.cy.parking.util;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.cy.parking.act.MediaTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class JSUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachPathGivesAnEntryWithItsTypeAndItsImageScaledToTheAskedSize() throws Exception {
        File jpg = folder.newFile("a.jpg");
        Files.write(jpg.toPath(), MediaTest.jpeg(40, 20));
        File png = folder.newFile("b.png");
        Files.write(png.toPath(), MediaTest.jpeg(40, 20));

        // 40×20 asked down to 10×5 keeps the 2:1 ratio, so the exact size can be checked.
        JSONObject asked = new JSONObject().put("width", 10).put("height", 5);
        JSONArray files = JSUtil.getMediaJson(Arrays.asList(jpg.getPath(), png.getPath()), asked).getJSONArray("files");
        assertEquals(2, files.length());
        String jpgData = files.getJSONObject(0).getString("basedata");
        assertEquals(jpg.getPath(), files.getJSONObject(0).getString("localPath"));
        // The data URL prefix is stripped before the rest is decoded as Base64.
        byte[] image = Base64.decode(jpgData.substring("data:image/jpg;base64,".length()), Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image's width and height, without decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, options);
        assertEquals(10, options.outWidth);
        assertEquals(5, options.outHeight);
        assertEquals("data:image/png;base64,", files.getJSONObject(1).getString("basedata").substring(0, 22));

        assertFalse(JSUtil.getMediaJson(Collections.<String>emptyList(), asked).has("files"));
    }
}
