package com.cy.parking.camera;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CameraActTest {

    /** The photo's rotation for the tilt the accelerometer gave (its values, negated as the screen keeps them). */
    private static int rotation(CameraAct act, float x, float y, float z) throws Exception {
        act.X = x;
        act.Y = y;
        act.Z = z;
        Method getOrientation = CameraAct.class.getDeclaredMethod("getOrientation");
        getOrientation.setAccessible(true);
        return (int) getOrientation.invoke(act);
    }

    @Test
    public void eachQuarterOfTiltTurnsThePhotoForTheCameraInUse() throws Exception {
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
        for (float[] c : cases) {
            assertEquals(c[0] + "," + c[1], (int) c[3], rotation(act, c[0], c[1], c[2]));
        }
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        CameraUtil.getInstance().doOpenCamera(1);
        try {
            for (float[] c : cases) {
                assertEquals(c[0] + "," + c[1], (int) c[4], rotation(act, c[0], c[1], c[2]));
            }
        } finally {
            CameraUtil.getInstance().doStopPreview();
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
            CameraUtil.getInstance().doOpenCamera(0);
            CameraUtil.getInstance().doStopPreview();
        }
    }
}
