/*
 * Base activity for the app's screens. onCreate registers the activity with the application,
 * builds the loading dialog, sets the content through data binding when getLayoutId is non-zero,
 * then calls init and then initView. Subclasses that ask for permissions set permissionUtil so the
 * results reach it, and the JS callback methods are empty defaults for subclasses to override.
 */
package com.cy.parking;

import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.cy.parking.http.IHttpDialog;
import com.cy.parking.js.IHostJsCallback;
import com.cy.parking.permission.PermissionUtil;

import org.json.JSONObject;

/**
 * 页面基类：布局绑定、权限回调、网络加载框
 */
public abstract class BaseAct<T extends ViewDataBinding> extends FragmentActivity implements IHttpDialog, IHostJsCallback {

    /**
     * Stays null when getLayoutId returns 0.
     */
    protected T binding;
    protected PermissionUtil permissionUtil;
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addAct(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        // 布局为0时不显示布局（加载页）
        if (getLayoutId() != 0) {
            // Bound before init and initView, so both may use binding.
            binding = DataBindingUtil.setContentView(this, getLayoutId());
        }
        init();
        initView();
    }

    protected abstract void init();

    protected abstract void initView();

    protected abstract int getLayoutId();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionUtil != null) {
            permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void showDialog() {
        // Skips showing while the activity is finishing, when its window is going away.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void closeDialog() {
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity's window.
        progressDialog.dismiss();
        MyApplication.getInstance().removeAct(this);
    }

    /**
     * Empty default; subclasses override the JS calls they handle.
     */
    @Override
    public void jsPhotoBrowser(JSONObject obj) {
    }

    @Override
    public void jsUpload() {
    }

    @Override
    public void jsOpenCamera() {
    }

    @Override
    public void jsLogin(JSONObject obj) {
    }

    @Override
    public void jsLogout() {
    }

    @Override
    public void jsApplicationConfiguration() {
    }

    @Override
    public void jsPingppCreatePayment(String charge) {
    }

    @Override
    public void jsSetTitle(JSONObject jsonObject) {
    }
}
