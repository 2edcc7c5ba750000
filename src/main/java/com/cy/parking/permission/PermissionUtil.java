/*
 * Wraps runtime permission requests for a host T that is an Activity or a support Fragment.
 * permissonCheck asks the platform, and the host must pass its onRequestPermissionsResult here. On
 * any denial that method shows the PermissionDialog; otherwise it reports success to the
 * IPerResult listener. From the dialog, close reports failure, and retry opens the app's settings
 * page for a result with REQCODE_TOPERMISSION. Each util creates one dialog and reuses it.
 */
package com.cy.parking.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.cy.parking.MyApplication;

public class PermissionUtil <T>{
    private  T t;
    private PermissionDialog permissionDialog;
    private IPerResult perResult;//关闭按钮需要回调
    public final static int REQCODE_TOPERMISSION = 1000;//跳转到设置界面
    /**
     * Request codes sent to the platform come back in onRequestPermissionsResult and are passed on
     * to onPerSuc.
     */
    public final static int REQCODE_LOADING = 1;
    public final static int REQCODE_CAMERA = 2;
    public final static int REQCODE_AUDIO = 3;
    public final static int REQCODE_VIDEO = 4;

    //默认传过来的都是act还是frag
    public PermissionUtil(  T t  ){
        this.t = t;
        // T must be an Activity or a support Fragment; otherwise permissionDialog stays null and
        // the setPermissionUtil call below throws.
        if (t instanceof Activity) {
            permissionDialog = new PermissionDialog((Activity)t);
        }else if(t instanceof Fragment){
            permissionDialog = new PermissionDialog(((Fragment) t).getContext());
        }
        permissionDialog.setPermissionUtil(this);
    }
    //申请权限的方法
    public void permissonCheck(int code, String ... permission){
        // 6.0 及以上系统才需要动态申请权限
        if(Build.VERSION.SDK_INT>=23){
            // On older systems no request is made, so no result arrives and the listener hears
            // nothing.
            if(t instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) t, permission, code);
            }else if(t instanceof Fragment){
                ((Fragment)t).requestPermissions(permission,code);
            }
        }
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults   ) {
        if(Build.VERSION.SDK_INT>=23){
            boolean suc = true;
            // The scan stops at the first entry that is not granted. Example: [GRANTED, DENIED,
            // GRANTED] shows the dialog at index 1 and skips onPerSuc, while an empty array leaves
            // suc true and counts as success.
            for (int i = 0,j = grantResults.length;i<j;i++) {
                if(grantResults[i]!= PackageManager.PERMISSION_GRANTED) {// false  展示dialog
                    suc = false;
                    // show comes before setMsg because the dialog's binding is built in onCreate
                    // during the first show.
                    permissionDialog.show();
                    permissionDialog.setMsg("您有必须的权限没有打开，功能无法正常使用");
                    break;
                }
            }
            // Success is reported only when a listener is set, with the same request code the
            // check used.
            if (suc && perResult != null) {
                perResult.onPerSuc(requestCode);
            }
        }
    }

    //弹窗的关闭
    public  void close(){
        // Without a listener, closing the dialog has no further effect.
        if ( perResult!=null) perResult.onPerFailed();
    }


    //跳转到应用设置界面手动开启权限
    public  void retry(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // The package URI built from this application's package name points the settings screen at
        // this app's own details page.
        Uri uri = Uri.fromParts("package", MyApplication.getInstance().getApplicationContext().getPackageName(), null);//获取当前包uri
        intent.setData(uri);//获取跳转界面的uri
         // A Fragment host starts it from its Activity, so the result reaches the Activity's
         // onActivityResult and not the Fragment's.
         if ( t instanceof Activity)
            ((Activity)t).startActivityForResult(intent, REQCODE_TOPERMISSION);
        else
             ((Fragment)t).getActivity().startActivityForResult(intent, REQCODE_TOPERMISSION);

    }


    //可注册此监听
    public void setPerResult(IPerResult perResult) {
        this.perResult = perResult;
    }

    public interface IPerResult{
        void onPerSuc(int perCode);//只会存在一个perCode
        void onPerFailed();
    }

    public void permissionLoading(){
        // Storage, coarse location and phone state go in one request, so one denial among the
        // three fails the whole batch.
        permissonCheck(REQCODE_LOADING, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }
    public void permissionCamera(){
        permissonCheck(REQCODE_CAMERA,  Manifest.permission.CAMERA);
    }


    public void permissionAudio(){
        permissonCheck(REQCODE_AUDIO, Manifest.permission.RECORD_AUDIO);
    }


    public void permissionVideo(){
        // Camera and microphone are requested together under one code, so both must be granted for
        // success.
        permissonCheck(REQCODE_VIDEO,  Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

}
