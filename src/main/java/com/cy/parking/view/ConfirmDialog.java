/*
 * Shows a title-less, cancelable confirmation dialog built from a data-bound layout, forwarding
 * button clicks to an optional IConfirmDialog callback. The binding is only created in onCreate,
 * so setData needs the dialog to have been created first, for example after show(). arg1 is a
 * plain int the caller can store on the dialog and read back later.
 */
package com.cy.parking.view;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Window;

import com.cy.parking.MyApplication;
import com.cy.parking.R;
import com.cy.parking.databinding.ViewConfirmBinding;

public class ConfirmDialog extends Dialog {
    ViewConfirmBinding binding;
    Context context;

    int arg1;

    public int getArg1() {
        return arg1;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    IConfirmDialog iConfirmDialog;

    public void setIConfirmDialog(IConfirmDialog iConfirmDialog) {
        this.iConfirmDialog = iConfirmDialog;
    }

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this has to come before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_confirm, null, false);
        setContentView(binding.getRoot());
        binding.vMsg.setWidth(MyApplication.getInstance().widthPX);
        binding.setConfirmDialog(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setData(String msg) {
        binding.vMsg.setText(msg);
        // Cancel dismisses before notifying, but OK only notifies, so the callback decides whether
        // the dialog closes after a confirm.
        binding.vCancel.setOnClickListener(v -> {
            dismiss();
            if (iConfirmDialog != null) iConfirmDialog.onCancel();
        });
        binding.vOk.setOnClickListener(v -> {
            if (iConfirmDialog != null) iConfirmDialog.onOK();
        });
    }

    public void setData(String msg, String cancel, String ok) {
        // The button labels are set first, then the one-argument overload sets the message and
        // wires both listeners.
        binding.vCancel.setText(cancel);
        binding.vOk.setText(ok);
        setData(msg);
    }

    public interface IConfirmDialog {
        void onCancel();

        void onOK();
    }
}
