/*
 * Startup screen that requests permissions through PermissionUtil. Once they are granted, it
 * starts the location manager, fetches a web version string, and checks any saved login before
 * opening MainAct and closing itself. Control runs from init to the onPerSuc callback, then to
 * checkToken once the version request ends, then to toMainAct. A refused permission finishes the
 * screen instead.
 */
package com.cy.parking.act;

import android.content.Intent;

import com.cy.parking.BaseAct;
import com.cy.parking.MyApplication;
import com.cy.parking.databinding.ActLoadingBinding;
import com.cy.parking.http.HttpResultSubscriber;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.http.HttpUtil;
import com.cy.parking.http.StatusInfo;
import com.cy.parking.permission.PermissionUtil;
import com.cy.parking.util.StrUtil;

import rx.Subscriber;

// 加载页
public class LoadingAct extends BaseAct<ActLoadingBinding> implements PermissionUtil.IPerResult {
    @Override
    protected void init() {
        // This activity is registered as the result listener before the request starts, so
        // onPerSuc or onPerFailed is called back here.
        permissionUtil = new PermissionUtil<>(this);
        permissionUtil.setPerResult(this);
        permissionUtil.permissionLoading();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the app settings that the permission dialog opened closes this screen.
        if(requestCode==PermissionUtil.REQCODE_TOPERMISSION){
            finish();
        }
    }

    @Override
    public void onPerSuc(int reqcode) {
        MyApplication.getInstance().initJSLocateManager();

        HttpUtil.getInstance().getWebVersion()
                .doAfterTerminate(() -> {
                    checkToken();
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        // An empty reply leaves HttpUrl.index at its current value.
                        if(!StrUtil.isEmpty(s)){
                            HttpUrl.index=s;
                        }
                    }
                });
    }

    private void checkToken(){
        if(StrUtil.isLogin()){
            HttpUtil.getInstance().checkToken()
                    .subscribe(new HttpResultSubscriber<Integer>() {
                        @Override
                        public void doSuccess(Integer ret) {
                            // Any value other than 1 clears the stored login; MainAct opens either
                            // way, and also when the check itself fails.
                            if(ret != 1){// 登录已过期
                                StrUtil.logout();
                            }
                            toMainAct();
                        }

                        @Override
                        public void doError(StatusInfo errStatus) {
                            toMainAct();
                        }
                    });
        }else{
            toMainAct();
        }
    }

    @Override
    public void onPerFailed() {
        finish();
    }


    /**
     * Finishing after starting MainAct keeps this screen out of the back stack.
     */
    private void toMainAct(){
        startActivity(new Intent(this, MainAct.class));
        finish();
    }


}
