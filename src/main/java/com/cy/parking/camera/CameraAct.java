/*
 * A camera activity that takes one photo, lets the user retake or accept it, and returns the saved
 * file's path to the caller. Pressing take goes through CameraUtil. The shutter callback swaps the
 * buttons to accept and retake and stops accelerometer updates. The picture callback stops preview
 * and keeps the bytes in photo. Accepting rotates those bytes by the angle getOrientation derives
 * from X, Y and Z, stamps the current time, writes a JPEG and finishes. Because the sensor
 * listener is unregistered at shutter, the angle reflects how the device was held when the photo
 * was taken.
 */
package com.cy.parking.camera;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cy.parking.R;
import com.cy.parking.databinding.ActCameraBinding;
import com.cy.parking.tool.ActUtil;
import com.cy.parking.util.Constant;
import com.cy.parking.util.ImageUtil;
import com.cy.parking.util.LogUtil;
import com.cy.parking.util.TimeUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CameraAct extends Activity {
    ActCameraBinding binding;
    byte[] photo;
    /**
     * Only single taps act. onDown returns true so the view's touch listener reports the down
     * event as handled and keeps receiving the rest of the gesture; otherwise onSingleTapUp would
     * never fire.
     */
    GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Reports the tap as unhandled when no preview is running, so no focus is attempted on
            // a frozen photo.
            boolean focus = false;
            if (CameraUtil.getInstance().isPreview()) {
                CameraUtil.getInstance().autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {

                    }
                });
                CameraUtil.getInstance().setFocusArea(CameraAct.this, e);
                focus = true;
            }
            return focus;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActUtil.setStatusBar(getWindow());
        // The light status bar flag makes the status bar icons dark over this layout's background.
        getWindow().getDecorView().setSystemUiVisibility(
                 View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        binding = DataBindingUtil.setContentView(this, R.layout.act_camera);

        bindListener();
        CameraUtil.getInstance().resetFlashMode();

        /**
         * 注册传感器监听
         */
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Stores the negated accelerometer axes for getOrientation. The listener is unregistered
        // in dostoppreviewui and re-registered in dostartpreviewui, so between shutter and retake
        // the values stay frozen.
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float[] Values = event.values;
                X = -Values[0];
                Y = -Values[1];
                Z = -Values[2];
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 监听回调
     */
    private void bindListener() {
        // Retake: after a 600 ms timer delivered on the main thread, it restores the take button,
        // resumes sensor updates, restarts preview, and marks preview as active again so tapping
        // and switching work.
        binding.vError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.timer(600, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        dostartpreviewui();
                        CameraUtil.getInstance().doStartPreview();
                        CameraUtil.getInstance().setPreview(true);
                    }
                });
            }
        });
        binding.vCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decode, rotate, watermark and compress steps run on a new thread. The
                // resulting path is delivered on the main thread, where setResult and finish are
                // called.
                Observable.just(0).map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer aBoolean) {
                        Matrix matrix = new Matrix();
                        // The angle comes from sensor values that stopped updating at shutter
                        // time, not from the current pose.
                        int i = getOrientation();
                        matrix.setRotate(i);
                        String path = ImageUtil.getSaveImgePath();
                        File file = new File(path);
                        // photo holds the bytes from the most recent picture callback; a retake
                        // followed by another shot replaces them.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
                        // Creates a rotated, filtered copy; for 90 or 270 degrees, the width and
                        // height of the result are swapped relative to the decoded image.
                        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                        bitmap2 = ImageUtil.createWatermark(bitmap2, TimeUtil.getTimeStrByTimestamp(TimeUtil.getCurrentTimestamp(),"yyyy年MM月dd日 HH:mm:ss"));

                        // A failed write returns no path, and the caller gets a cancelled result.
                        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            path = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            path = null;
                        }
                        // Both bitmaps are recycled after the write whether or not it succeeded,
                        // freeing the full-size pixel buffers before the result is returned.
                        bitmap.recycle();
                        bitmap2.recycle();
                        return path;
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String o) {
                        // The saved file path is returned to the caller under the Photo_Path extra.
                        setResult(o != null ? RESULT_OK : RESULT_CANCELED, getIntent().putExtra(Constant.Photo_Path, o));
                        finish();
                    }
                });

            }
        });

        binding.vTake.setOnClickListener(new TakeBtnClickListener());

        // Only the back camera forwards touches to the gesture detector; with the front camera,
        // touches are ignored and there is no tap-to-focus.
        binding.vSurfaceview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (CameraUtil.getInstance().getmCameraInfo().facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return gestureDetector.onTouchEvent(event);
                } else {
                    return false;
                }
            }
        });


        /**
         * 闪光灯触发
         */
        binding.vFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtil.getInstance().setFlashMode(binding.vFlash);
            }
        });


        /**
         * 前后摄像头切换
         */
        binding.vSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching happens only while CameraUtil reports a running preview.
                if (CameraUtil.getInstance().isPreview()) {
                    changeCamera();
                }
            }
        });
    }

    /**
     * 切换摄像头
     */
    public void changeCamera() {
        // Preview is stopped before the other camera is opened, then restarted on the same surface
        // holder.
        CameraUtil.getInstance().doStopPreview();
        // Toggles between camera ids 0 and 1: id 0 gives (0 + 1) % 2 = 1, and id 1 gives 0.
        int cameraId = (CameraUtil.getInstance().getCameraId() + 1) % 2;
        CameraUtil.getInstance().doOpenCamera(cameraId);
        CameraUtil.getInstance().doStartPreview(binding.vSurfaceview.getHolder());
        // The new id is compared with the back-facing constant; the flash button is shown only for
        // the back camera.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            binding.vSwitch.setImageResource(R.mipmap.camera_setting_switch_back);
            binding.vFlash.setVisibility(View.VISIBLE);
        } else {
            binding.vSwitch.setImageResource(R.mipmap.camera_setting_switch_front);
            binding.vFlash.setVisibility(View.GONE);
        }

    }

    /**
     * Stopping preview and the sensor and then finishing means leaving the screen for any reason
     * ends capture. If no result was set, the caller receives RESULT_CANCELED.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CameraUtil.getInstance().doStopPreview();
        sensorManager.unregisterListener(sensorEventListener);
        finish();
    }


    /**
     * Stops the camera preview and keeps the picture bytes for the accept button, replacing any
     * earlier bytes.
     */
    private class PicCallBacKImpl implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            CameraUtil.getInstance().getCamera().stopPreview();
            photo = data;
        }
    }

    /**
     * Switches to the accept and retake buttons and stops sensor updates, which freezes X, Y and
     * Z.
     */
    private class ShutCallBackImpl implements Camera.ShutterCallback {

        @Override
        public void onShutter() {
            dostoppreviewui();
        }
    }

    private class TakeBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CameraUtil.getInstance().doTakePic(new ShutCallBackImpl(), new PicCallBacKImpl());
        }
    }


    /**
     * Both are created in onCreate. The listener writes X, Y and Z, which hold negated
     * accelerometer readings in m/s².
     */
    SensorEventListener sensorEventListener;
    SensorManager sensorManager;

    /**
     * 判断手机垂直、横屏状态的数值
     */
    float X;
    float Y;
    float Z;

    /**
     * 根据手机方向（竖屏，横屏，倒转竖屏，倒转横屏）和当前摄像头计算照片需要旋转的角度
     *
     * @return 旋转角度
     */
    private int getOrientation() {
        int rotation = 0;
        // normOfG is the squared x-y magnitude, not a norm. The test 4·normOfG >= Z² holds when
        // the device is tilted at least about 26.6° from flat. A device lying flatter keeps
        // rotation 0.
        float normOfG = ((X * X + Y * Y));
        if (4 * normOfG >= Z * Z) {
            // g converts radians to degrees.
            float g = 180 / (float) 3.14159265;
            // Upright portrait example: the raw y is about 9.8, so Y ≈ -9.8 and X ≈ 0; atan2(9.8,
            // 0) gives a pitch of 90 and a roll of 0. Landscape with X = -9.8 and Y = 0 gives a
            // pitch of 180 and a roll of -90, which wraps to 270.
            float pitch = (float) Math.atan2(-Y, X) * g;
            int roll = 90 - Math.round(pitch);
            while (roll >= 360) {
                roll = roll - 360;
            }
            while (roll < 0) {
                roll = roll + 360;
            }
            rotation = roll;
        }

        // Splits the roll into 90° sectors centred on 90, 180, 270 and 0. The bounds are strict,
        // so exactly 45, 135, 225, 315 or 0 falls through to the last branch.
        if (rotation > 45 && rotation < 135) {
            // In this sector, both cameras get 180.
            rotation = 180;
            LogUtil.d("横屏翻转");
            if (CameraUtil.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                rotation = 180;
            }else {
                rotation = 180;
            }
        } else if (rotation > 135 && rotation < 225) {
            LogUtil.d("竖屏翻转");
            rotation = 0;
            // Upside-down portrait gives 270 for the back camera and 90 for the front, the reverse
            // of upright portrait.
            if (CameraUtil.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                rotation = 270;
            }else {
                rotation = 90;
            }
        } else if (rotation > 225 && rotation < 315) {
            LogUtil.d("横屏");
            if (CameraUtil.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                rotation = 0;
            }else {
                rotation = 0;
            }
        } else if ((rotation > 315 && rotation < 360) || (rotation > 0 && rotation < 45)) {
            LogUtil.d("竖屏");
            // Upright portrait gives 90 for the back camera and 270 for the front.
            rotation = 0;
            if (CameraUtil.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                rotation = 90;
            } else {
                rotation = 270;
            }
        } else {
            // Boundary angles and a device held nearly flat, whose roll stays 0, are treated like
            // upright portrait.
            rotation = 0;
            if (CameraUtil.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                rotation = 90;
            } else {
                rotation = 270;
            }

        }
        return rotation;
    }

    /**
     * Shows only the take button and resumes sensor updates, undoing dostoppreviewui.
     */
    private void dostartpreviewui() {
        binding.vTake.setVisibility(View.VISIBLE);
        binding.vCheck.setVisibility(View.INVISIBLE);
        binding.vError.setVisibility(View.INVISIBLE);
        sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void dostoppreviewui() {
        binding.vTake.setVisibility(View.INVISIBLE);
        binding.vCheck.setVisibility(View.VISIBLE);
        binding.vError.setVisibility(View.VISIBLE);
        sensorManager.unregisterListener(sensorEventListener);
    }
}
