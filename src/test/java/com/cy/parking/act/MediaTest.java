/*
 * Drives media flows that a web page in WebAct starts through the JS bridge and then gets
 * answered. Each test calls a host method with callHost and takes the activity started for a
 * result. It builds that activity itself from the captured intent, drives it, and feeds its result
 * back with receiveResult. The callback the page received is then read from lastScript. The test
 * supplies the device: the JpegCamera shadow, a content provider registered under MediaStore's
 * authority, and JPEG files in a TemporaryFolder. setUp opens WebAct on the personalSettings page
 * so that a WebView with the bridge is ready.
 */
package com.cy.parking.act;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.cy.parking.R;
import com.cy.parking.TestHost;
import com.cy.parking.album.ImageChooseAct;
import com.cy.parking.album.ImageShowAct;
import com.cy.parking.camera.CameraAct;
import com.cy.parking.camera.CameraSurfacePreview;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.js.HostJsScope;
import com.cy.parking.permission.PermissionUtil;
import com.cy.parking.util.Constant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import static com.cy.parking.TestHost.FUNCTION;
import static com.cy.parking.TestHost.callHost;
import static com.cy.parking.TestHost.lastScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera, the photo library and the photo browser, started from a page and answered to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaTest.JpegCamera.class)
public class MediaTest {
    /** The device's camera: its picture is a real JPEG, 40 x 20. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Replaces the real capture: the shutter callback fires first, then the jpeg callback gets
         * decodable bytes with a null Camera. The raw callback is never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            shutter.onShutter();
            jpeg.onPictureTaken(jpeg(40, 20), null);
        }
    }

    /** The device's media store: the images it holds. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Paths the provider lists. The field is static so a test can set it before the provider
         * is created, and it starts empty, so a query then returns no rows.
         */
        static String[] paths = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query the same way, ignoring uri, selection and sort order: one row per
         * path, with the id i+1 in the first projected column and the path in the second. For
         * paths {a, b} the rows are ("1", a) and ("2", b). A projection of any other width makes
         * addRow throw IllegalArgumentException.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) {
                cursor.addRow(new Object[]{String.valueOf(i + 1), paths[i]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Write operations change nothing and report no uri or rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Gives each test its own directory for image files, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WebAct act;
    private WebView web;

    /**
     * Encodes a blank RGB image of the given size as JPEG bytes with ImageIO. It is public and
     * static so that the camera shadow can use it. Any failure is rethrown as AssertionError so
     * that it fails the test.
     */
    public static byte[] jpeg(int width, int height) {
        try {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes a 40 x 20 JPEG under the given name and returns its path. The extension is only part
     * of the name, so c.png also holds JPEG data.
     */
    private String image(String name) throws Exception {
        File file = folder.newFile(name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(40, 20));
        }
        return file.getPath();
    }

    @Before
    public void setUp() throws Exception {
        TestHost.startParkingServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAct.class).putExtra("url", HttpUrl.getWebHtmlUrl() + "personalSettings");
        act = Robolectric.buildActivity(WebAct.class, intent).setup().get();
        web = act.findViewById(R.id.v_web);
    }

    /**
     * Pops the next activity started for a result, or null when none is left; each call consumes
     * one.
     */
    private ShadowActivity.IntentForResult started() {
        return shadowOf(act).getNextStartedActivityForResult();
    }

    @Test
    public void theCameraTakesAWatermarkedPhotoAndThePageGetsItsPathAndBase64() throws Exception {
        // Registers a back-facing camera with id 0 and an accelerometer, so CameraAct finds a
        // camera and an orientation source.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        SensorManager sensors = (SensorManager) act.getSystemService(android.content.Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        // Opening the camera first asks for the CAMERA permission with REQCODE_CAMERA. The grant
        // is set on the application before the callback so that the app-level state agrees with
        // the answer.
        callHost(web, "media_openCamera", new JSONObject(), FUNCTION);
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertEquals(PermissionUtil.REQCODE_CAMERA, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Intents started for a result without a component are skipped until the explicit camera
        // screen appears. If there is none, the loop ends on a null and throws.
        ShadowActivity.IntentForResult camera = started();
        while (camera.intent.getComponent() == null) {
            camera = started();
        }
        assertEquals(Constant.ReqCode_Camera, camera.requestCode);

        // Robolectric records the intent but does not launch it, so the camera screen is built
        // here from it.
        CameraAct cameraAct = Robolectric.buildActivity(CameraAct.class, camera.intent).setup().get();
        CameraSurfacePreview surface = cameraAct.findViewById(R.id.v_surfaceview);
        SurfaceHolder holder = surface.getHolder();
        // No real surface exists, so every registered callback is told by hand that the surface
        // was created and measures 320 x 480, as a device would report.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 320, 480);
        }
        // the phone held upright
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 9.8f, 0f}).build());

        // One click turns flash on, as read back from the camera held by CameraUtil.
        cameraAct.findViewById(R.id.v_flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, com.cy.parking.camera.CameraUtil.getInstance().getCamera().getParameters().getFlashMode());
        // Taking the picture shows the check button. Confirming saves the photo, which may not
        // finish at once, so the test waits until CameraAct finishes.
        cameraAct.findViewById(R.id.v_take).performClick();
        assertEquals(android.view.View.VISIBLE, cameraAct.findViewById(R.id.v_check).getVisibility());
        cameraAct.findViewById(R.id.v_check).performClick();
        TestHost.await("the saved photo", cameraAct::isFinishing);

        Intent result = shadowOf(cameraAct).getResultIntent();
        String path = result.getStringExtra(Constant.Photo_Path);
        // Only the header is decoded with inJustDecodeBounds. The 20 x 40 result comes from the 40
        // x 20 capture with width and height swapped.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // upright, the back camera's picture is turned a quarter
        assertEquals(20, options.outWidth);
        assertEquals(40, options.outHeight);

        // Hands CameraAct's result back to WebAct under the original request, as the system would,
        // and WebAct then answers the page.
        shadowOf(act).receiveResult(camera.intent, shadowOf(cameraAct).getResultCode(), result);
        // The photo is the first entry in the files array of the callback's JSON argument.
        JSONObject photo = callbackArgument(lastScript(web)).getJSONArray("files").getJSONObject(0);
        // A JPEG starts with the bytes FF D8 FF, which base64 writes as /9j/, so this shows that
        // the page received the JPEG data itself.
        assertTrue(photo.getString("basedata").startsWith("data:image/jpg;base64,/9j/"));
        assertEquals(path, photo.getString("localPath"));
    }

    @Test
    public void theLibraryReturnsUpToTheCountOfPickedImages() throws Exception {
        // Three files, the third holding JPEG data under a .png name. The provider is registered
        // under MediaStore.AUTHORITY so that the app's media queries reach it.
        MediaStoreProvider.paths = new String[]{image("a.jpg"), image("b.jpg"), image("c.png")};
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);

        // A count of 0 starts no activity at all.
        callHost(web, "media_openPhotoLibary", new JSONObject().put("count", 0), FUNCTION);
        assertNull(started());

        // With a count of 2 all three stored images are listed. Clicking each one picks the first
        // two, refuses the third with a toast, and the finish button shows 2 of 2.
        callHost(web, "media_openPhotoLibary", new JSONObject().put("count", 2), FUNCTION);
        ShadowActivity.IntentForResult library = started();
        assertEquals(Constant.ReqCode_ImageChoose, library.requestCode);
        ImageChooseAct choose = Robolectric.buildActivity(ImageChooseAct.class, library.intent).setup().get();
        GridView grid = choose.findViewById(R.id.v_grid);
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", ((TextView) choose.findViewById(R.id.v_finish)).getText().toString());
        choose.findViewById(R.id.v_finish).performClick();
        assertTrue(choose.isFinishing());

        // The page receives the two picked paths in click order.
        shadowOf(act).receiveResult(library.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        JSONArray files = callbackArgument(lastScript(web)).getJSONArray("files");
        assertEquals(2, files.length());
        assertEquals(MediaStoreProvider.paths[0], files.getJSONObject(0).getString("localPath"));
        assertEquals(MediaStoreProvider.paths[1], files.getJSONObject(1).getString("localPath"));

        // nothing picked: no list comes back
        callHost(web, "media_openPhotoLibary", new JSONObject().put("count", 2), FUNCTION);
        choose = Robolectric.buildActivity(ImageChooseAct.class, started().intent).setup().get();
        choose.findViewById(R.id.v_finish).performClick();
        // Finishing with no selection reports RESULT_CANCELED.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(choose).getResultCode());
    }

    /**
     * Takes the JSON argument from a script shaped like HostApp.callback(id,{...}); by cutting
     * from after the first comma to the last ')'. HostApp.callback(0,{"a":1}); gives {"a":1}.
     */
    private static JSONObject callbackArgument(String script) throws Exception {
        return new JSONObject(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')));
    }

    @Test
    public void theBrowserReturnsTheIndexesOfTheDeletedImages() throws Exception {
        // Two local files and one remote URL, opened at index 1, so the counter starts at 2/3.
        JSONArray imgs = new JSONArray().put(image("a.jpg")).put(HttpUrl.getWebUrl() + "img/b.png").put(image("c.jpg"));
        callHost(web, "media_openPhotoBrowser", new JSONObject().put("imgs", imgs).put("index", 1), FUNCTION);
        ShadowActivity.IntentForResult browser = started();
        assertEquals(Constant.ReqCode_ImageShow, browser.requestCode);
        ImageShowAct show = Robolectric.buildActivity(ImageShowAct.class, browser.intent).setup().get();
        TextView counter = show.findViewById(R.id.photo_tv_num);
        assertEquals("2/3", counter.getText().toString());
        // Deleting the shown image leaves two, and the counter stays at position 2, now the last.
        // The second delete removes that one, and back closes the browser with its deletions.
        show.findViewById(R.id.photo_iv_del).performClick();
        assertEquals("2/2", counter.getText().toString());
        show.findViewById(R.id.photo_iv_del).performClick();
        show.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(show.isFinishing());

        shadowOf(act).receiveResult(browser.intent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        // The indexes [1,2] refer to the list the page sent, not the shrinking one. The browser's
        // callback also stays registered after it has answered.
        assertEquals("HostApp.callback(0,{\"method\":\"delete\",\"index\":[1,2]});", lastScript(web));
        assertTrue(HostJsScope.mJSCallbacks.containsKey(HostJsScope.Key_Browser));
    }

    @Test
    public void aRepeatedImageIsRecordedAtItsFirstIndex() throws Exception {
        String a = image("a.jpg");
        // The same path twice, opened at the second. Both deletions are reported as 0, the first
        // index where that path occurs.
        callHost(web, "media_openPhotoBrowser", new JSONObject().put("imgs", new JSONArray().put(a).put(a)).put("index", 1), FUNCTION);
        ImageShowAct show = Robolectric.buildActivity(ImageShowAct.class, started().intent).setup().get();
        show.findViewById(R.id.photo_iv_del).performClick();
        show.findViewById(R.id.photo_iv_del).performClick();
        // the last image deleted closes the browser
        assertTrue(show.isFinishing());
        // The answer is read straight from the browser's result intent, stored as a string under
        // data.
        assertEquals("{\"method\":\"delete\",\"index\":[0,0]}", shadowOf(show).getResultIntent().getStringExtra("data"));
    }
}
