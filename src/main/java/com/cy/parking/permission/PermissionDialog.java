/*
 * Modal dialog shown when a permission is denied, inflated from view_permissionpop with itself set
 * as the binding variable. Touching outside does not cancel it, and back finishes the owning
 * Activity instead. close and reTry each dismiss it, then forward to the PermissionUtil, which
 * setPermissionUtil must supply before either runs.
 */
package com.cy.parking.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.KeyEvent;

import com.cy.parking.MyApplication;
import com.cy.parking.R;
import com.cy.parking.databinding.ViewPermissionpopBinding;

public class PermissionDialog extends Dialog {
    ViewPermissionpopBinding  binding;
    Context context;
    PermissionUtil permissionUtil;
    /**
     * Returning true consumes every key, so no key closes the dialog, and back finishes the
     * Activity when the context is one.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if(  keyCode== KeyEvent.KEYCODE_BACK && context instanceof Activity){
                ((Activity)context).finish();//当前act 无存在必要
            }
            return true;
        }
    };
    public void setPermissionUtil(PermissionUtil permissionUtil) {
        this.permissionUtil = permissionUtil;
    }

    public PermissionDialog(@NonNull Context context) {
        super(context );
        this.context = context;
    }

    public PermissionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding exists only once onCreate has run, which the first show() triggers, so setMsg
        // must come after show.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_permissionpop,null,false);
        binding.setPermissonDialog(this);
        // The message width is set to MyApplication's widthPX value.
        binding.perMsg.setWidth(MyApplication.getInstance().widthPX);
        setContentView( binding.getRoot() );
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(keylistener);

    }

    public void setMsg(String msg) {
        binding.perMsg.setText(msg);
    }

    /**
     * Dismisses first, then PermissionUtil reports the failure to its listener.
     */
    public void close(){
        dismiss();
        permissionUtil.close( );
    }

    /**
     * Dismisses first, then PermissionUtil opens this app's settings screen.
     */
    public void reTry(){
        dismiss();
        permissionUtil.retry();
    }


}
