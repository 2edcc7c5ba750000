/*
 * Checks the camera screen's photo rotation from accelerometer values and how the preview,
 * tap-to-focus and flash button follow each camera's mounting, using Robolectric's ShadowCamera.
 * The rotation test writes the activity's X, Y and Z fields and calls its private getOrientation
 * through reflection. CameraUtil is a singleton holding the open camera, so each test stops or
 * reopens it before it ends, leaving camera 0 for the next test.
 */
package com.cy.parking.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.cy.parking.MyApplication;
import com.cy.parking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraActTest {

    /** The photo's rotation for the tilt the accelerometer gave (its values, negated as the screen keeps them). */
    private static int rotation(CameraAct act, float x, float y, float z) throws Exception {
        // The tilt is written straight into the activity's fields, so no sensor events are needed.
        act.X = x;
        act.Y = y;
        act.Z = z;
        // getOrientation is private, so it is reached by reflection with setAccessible.
        Method getOrientation = CameraAct.class.getDeclaredMethod("getOrientation");
        getOrientation.setAccessible(true);
        return (int) getOrientation.invoke(act);
    }

    @Test
    public void eachQuarterOfTiltTurnsThePhotoForTheCameraInUse() throws Exception {
        // Only created, so no preview surface exists yet; the default camera then is the back one.
        CameraAct act = Robolectric.buildActivity(CameraAct.class).create().get();
        // {x, y, z, back camera, front camera}
        float[][] cases = {
                {0, -9.8f, 0, 90, 270},     // upright
                {0, 0, -9.8f, 90, 270},     // flat: too flat to tell, taken as upright
                {-4.9f, -8.49f, 0, 90, 270}, // upright, leaning 30 degrees
                {5, -5, 0, 90, 270},        // on the 45-degree border
                {0, 9.8f, 0, 270, 90},      // upside down
                {-9.8f, 0, 0, 0, 0},        // on its side, one way
                {9.8f, 0, 0, 180, 180},     // on its side, the other way
        };
        // With the back camera upright gives 90 and upside down 270, the two sides give 0 and 180,
        // a flat phone counts as upright, and (5, -5), exactly at 45 degrees, still counts as
        // upright.
        for (float[] c : cases) {
            assertEquals(c[0] + "," + c[1], (int) c[3], rotation(act, c[0], c[1], c[2]));
        }
        // Registering a front camera as id 1 and opening it makes getOrientation use the last
        // column: upright and upside down swap to 270 and 90, while the sides stay 0 and 180.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        CameraUtil.getInstance().doOpenCamera(1);
        try {
            for (float[] c : cases) {
                assertEquals(c[0] + "," + c[1], (int) c[4], rotation(act, c[0], c[1], c[2]));
            }
        } finally {
            // The finally block reopens camera 0 and stops it, so the singleton is left on the
            // back camera even when an assertion fails.
            CameraUtil.getInstance().doStopPreview();
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
            CameraUtil.getInstance().doOpenCamera(0);
            CameraUtil.getInstance().doStopPreview();
        }
    }

    private static Camera.CameraInfo camera(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    /** The flash mode the camera in use has, and the one its button shows. */
    private static void assertFlash(String mode, int icon, ImageView button) {
        // The mode is read from the open camera's parameters, and the icon from the resource id
        // the button's drawable was created from.
        assertEquals(mode, CameraUtil.getInstance().getCamera().getParameters().getFlashMode());
        assertEquals(icon, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void thePortraitPreviewFocusAndFlashFollowTheCamerasMounting() {
        // as most phones: back camera at 90 degrees with flash off/on/auto, at auto when it opens; front at 270
        ShadowCamera.addCameraInfo(0, camera(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, camera(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        // Camera 0's flash modes, single focus area and auto flash are set before the activity
        // exists, then it is released so the activity can open it.
        Camera back = Camera.open(0);
        Camera.Parameters parameters = back.getParameters();
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF,
                Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_AUTO);
        shadowOf(parameters).setMaxNumFocusAreas(1);
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        back.release();

        CameraAct act = Robolectric.buildActivity(CameraAct.class).setup().get();
        CameraSurfacePreview surface = act.findViewById(R.id.v_surfaceview);
        SurfaceHolder holder = surface.getHolder();
        // The fake holder's callbacks are driven by hand with a 320 × 480 portrait surface, which
        // starts the preview.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 320, 480);
        }
        // Display orientation 90 matches the back camera's 90-degree mounting in portrait.
        assertEquals(90, shadowOf(CameraUtil.getInstance().getCamera()).getDisplayOrientation());
        ImageView flash = act.findViewById(R.id.v_flash);
        // Although the camera was left at auto, the screen opens with flash off, and a tap moves
        // it to on.
        assertFlash(Camera.Parameters.FLASH_MODE_OFF, R.mipmap.camera_flash_off, flash);
        flash.performClick();
        assertFlash(Camera.Parameters.FLASH_MODE_ON, R.mipmap.camera_flash_on, flash);

        // a tap at the top centre of the portrait preview is the sensor's left edge
        float x = MyApplication.getInstance().widthPX / 2f;
        float y = MyApplication.getInstance().heightPX / 4f;
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Rect area = CameraUtil.getInstance().getCamera().getParameters().getFocusAreas().get(0).rect;
        // A quarter of the height maps to sensor x -1000 + 0.25 × 2000 = -500 and the centre width
        // to sensor y 0, so the focus area is the 200-wide square around (-500, 0).
        assertEquals(new Rect(-600, -100, -400, 100), area);

        // The front camera, mounted at 270, also gets display orientation 90, as Android computes
        // it for front cameras as (360 - 270) % 360.
        act.findViewById(R.id.v_switch).performClick();
        assertEquals(90, shadowOf(CameraUtil.getInstance().getCamera()).getDisplayOrientation());
        // Back on the back camera the flash is still on, so the mode survives the switch, and the
        // next tap moves it to auto, finishing the off, on, auto cycle.
        act.findViewById(R.id.v_switch).performClick();
        assertFlash(Camera.Parameters.FLASH_MODE_ON, R.mipmap.camera_flash_on, flash);
        flash.performClick();
        assertFlash(Camera.Parameters.FLASH_MODE_AUTO, R.mipmap.camera_flash_auto, flash);
        act.finish();
        // Stopping the preview leaves the singleton camera free for other tests.
        CameraUtil.getInstance().doStopPreview();
    }
}
