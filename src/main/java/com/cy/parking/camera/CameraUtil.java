/*
 * Process-wide wrapper around android.hardware.Camera that holds one open camera at a time.
 * Callers open with doOpenCamera, attach a SurfaceHolder with doStartPreview, then take pictures,
 * focus and cycle the flash, and doStopPreview releases the device. isPreview gates doTakePic, so
 * a second shot waits until doStartPreview(holder) or setPreview(true) sets the flag again.
 * flashIndex survives camera switches until resetFlashMode clears it.
 */
package com.cy.parking.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.cy.parking.MyApplication;
import com.cy.parking.R;
import com.cy.parking.util.LogUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 相机：打开、预览、对焦、闪光灯、拍照
 */
public class CameraUtil {
    private static CameraUtil cameraUtil;

    /**
     * FLASH_MODES and FLASH_ICONS are parallel arrays indexed by flashIndex, so both must keep the
     * same length and order.
     */
    private static final String[] FLASH_MODES = {Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_AUTO};
    private static final int[] FLASH_ICONS = {R.mipmap.camera_flash_off,
            R.mipmap.camera_flash_on, R.mipmap.camera_flash_auto};

    private Camera mCamera;
    private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean isPreview;
    private int flashIndex;

    public static synchronized CameraUtil getInstance() {
        if (cameraUtil == null) {
            cameraUtil = new CameraUtil();
        }
        return cameraUtil;
    }

    /**
     * 打开摄像头，之前打开的先释放
     */
    public void doOpenCamera(int id) {
        // Releases any camera already held and clears isPreview before opening the new id, so only
        // one camera is held.
        doStopPreview();
        cameraId = id;
        mCamera = Camera.open(id);
        Camera.getCameraInfo(id, mCameraInfo);
        Camera.Parameters parameters = mCamera.getParameters();
        // The current flash mode is applied to the newly opened camera, and skipped when that
        // camera does not support it.
        if (applyFlashMode(parameters)) {
            mCamera.setParameters(parameters);
        }
    }

    /**
     * 新的拍照页从闪光灯关开始，与按钮图标一致
     */
    public void resetFlashMode() {
        flashIndex = 0;
    }

    /**
     * 摄像头支持当前闪光灯模式时设置，前置摄像头可能没有闪光灯
     */
    private boolean applyFlashMode(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes returns null when the camera has no flash setting, which counts
        // as unsupported here.
        if (modes == null || !modes.contains(FLASH_MODES[flashIndex])) {
            return false;
        }
        parameters.setFlashMode(FLASH_MODES[flashIndex]);
        return true;
    }

    public void doStartPreview(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 竖屏预览
        if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so its mounting angle is applied the other way. An
            // orientation of 270 gives (360 - 270) % 360 = 90.
            mCamera.setDisplayOrientation((360 - mCameraInfo.orientation) % 360);
        } else {
            mCamera.setDisplayOrientation(mCameraInfo.orientation);
        }
        mCamera.startPreview();
        isPreview = true;
    }

    public void doStartPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    /**
     * 停止预览并释放摄像头
     */
    public void doStopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        isPreview = false;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    public void doTakePic(Camera.ShutterCallback shutter, Camera.PictureCallback picture) {
        // The flag is cleared before the call because takePicture stops the preview. Further taps
        // are ignored until preview restarts.
        if (isPreview && mCamera != null) {
            isPreview = false;
            mCamera.takePicture(shutter, null, picture);
        }
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (mCamera != null) {
            mCamera.autoFocus(callback);
        }
    }

    /**
     * 以点击处为中心对焦（相机坐标 -1000~1000，按摄像头安装角度从屏幕转到传感器方向）
     */
    public void setFocusArea(Context context, MotionEvent event) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.getMaxNumFocusAreas() <= 0) {
            return;
        }
        // Maps the tap from screen pixels to the -1000..1000 camera range. On a 1080-pixel-wide
        // screen, x = 540 gives u = 0 and x = 1080 gives u = 1000.
        float u = event.getX() / MyApplication.getInstance().widthPX * 2000 - 1000;
        float v = event.getY() / MyApplication.getInstance().heightPX * 2000 - 1000;
        // Rotates (u, v) by minus the mounting angle. With orientation 90, cos = 0 and sin = -1,
        // so x = v and y = -u.
        double angle = Math.toRadians(-mCameraInfo.orientation);
        int x = (int) Math.round(u * Math.cos(angle) - v * Math.sin(angle));
        int y = (int) Math.round(u * Math.sin(angle) + v * Math.cos(angle));
        // A 200 by 200 square around the point, clipped to the ±1000 bounds. Near an edge it
        // shrinks: x = 950 gives left 850 and right 1000.
        Rect rect = new Rect(Math.max(x - 100, -1000), Math.max(y - 100, -1000),
                Math.min(x + 100, 1000), Math.min(y + 100, 1000));
        parameters.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
        // A device may reject the area. The exception is logged and the earlier focus settings
        // stay.
        try {
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            LogUtil.d("对焦区域设置失败");
        }
    }

    /**
     * 闪光灯 关→开→自动 轮换，按钮显示当前模式
     */
    public void setFlashMode(ImageView view) {
        if (mCamera == null) {
            return;
        }
        // Cycles 0 → 1 → 2 → 0. The index and icon advance even when this camera lacks the mode,
        // and the parameters are then left as they were.
        flashIndex = (flashIndex + 1) % FLASH_MODES.length;
        Camera.Parameters parameters = mCamera.getParameters();
        if (applyFlashMode(parameters)) {
            mCamera.setParameters(parameters);
        }
        view.setImageResource(FLASH_ICONS[flashIndex]);
    }

    public int getCameraId() {
        return cameraId;
    }

    public Camera.CameraInfo getmCameraInfo() {
        return mCameraInfo;
    }

    public Camera getCamera() {
        return mCamera;
    }
}
