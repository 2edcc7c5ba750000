/*
 * Ties the camera's lifecycle to this view's surface through the CameraUtil singleton. Creating
 * the surface opens the back camera, and each size or format change starts preview on this view's
 * holder. Destroying the surface stops preview.
 */
package com.cy.parking.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfacePreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder = getHolder();

    public CameraSurfacePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting a transparent format and registering this view as its own holder's callback in
        // the constructor makes the three callbacks below fire for this view's surface.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraUtil.getInstance().doOpenCamera(Camera.CameraInfo.CAMERA_FACING_BACK); //开启后置摄像头
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CameraUtil.getInstance().doStartPreview(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraUtil.getInstance().doStopPreview();
    }
}
