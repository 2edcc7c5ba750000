/*
 * Data binding for the view_permissionpop layout that routes the cancel and retry clicks to a
 * PermissionDialog variable. The constructor maps the views, creates two click callbacks with
 * source ids 1 and 2, and invalidates. The first executeBindings sees bit 2 and attaches callback
 * 1 to perCancel and callback 2 to perRetry. A click then comes back through
 * _internalCallbackOnClick, which reads the current dialog at click time, so a dialog set after
 * binding still receives clicks.
 */
package com.cy.parking.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.parking.R;
import com.cy.parking.permission.PermissionDialog;

public class ViewPermissionpopBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks a change to the dialog variable and bit 2 a full invalidation; -1 sets both
     * until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView perCancel;
    @NonNull
    public final TextView perMsg;
    @NonNull
    public final TextView perRetry;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private PermissionDialog mPermissonDialog;

    static {
        // Only per_msg needs an id entry. The root, perCancel and perRetry take slots 0 to 2, and
        // the constructor clears their tags after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.per_msg, 3);
    }

    public ViewPermissionpopBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.perCancel = (TextView) bindings[1];
        this.perCancel.setTag((Object) null);
        // perMsg is in slot 3 because of its entry in sViewsWithIds.
        this.perMsg = (TextView) bindings[3];
        this.perRetry = (TextView) bindings[2];
        this.perRetry.setTag((Object) null);
        this.setRootTag(root);
        // Each callback carries a source id that _internalCallbackOnClick switches on: 1 for
        // cancel, 2 for retry.
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback1 = new OnClickListener(this, 1);
        // Sets the flags to 2, the bit that executeBindings needs before it attaches the
        // listeners.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // variableId 4 selects the permissonDialog variable; other ids return false.
        if (4 == variableId) {
            this.setPermissonDialog((PermissionDialog) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setPermissonDialog(@Nullable PermissionDialog permissonDialog) {
        this.mPermissonDialog = permissonDialog;
        synchronized (this) {
            // Bit 1 alone makes executeBindings attach nothing. Clicks do not need it either,
            // because they read the field directly.
            this.mDirtyFlags |= 1L;
        }

        // Reports the change under the same id, 4, that setVariable accepts.
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public PermissionDialog getPermissonDialog() {
        return this.mPermissonDialog;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        PermissionDialog permissonDialog = this.mPermissonDialog;
        // Listeners are attached only when bit 2 is set. For example, construction (2) followed by
        // setPermissonDialog (|1) gives 3, which attaches them; a later value of 1 alone skips
        // this step.
        if ((2L & dirtyFlags) != 0L) {
            this.perCancel.setOnClickListener(this.mCallback1);
            this.perRetry.setOnClickListener(this.mCallback2);
        }

    }

    /**
     * Called by both OnClickListener callbacks with their source id. If no dialog is set when the
     * click arrives, the click is ignored.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg1) {
        boolean permissonDialogJavaLangObjectNull;
        PermissionDialog permissonDialog1;
        switch (sourceId) {
            case 1:
                permissonDialog1 = this.mPermissonDialog;
                permissonDialogJavaLangObjectNull = null != permissonDialog1;
                if (permissonDialogJavaLangObjectNull) {
                    // Cancel (source 1) closes the dialog, and retry (source 2) calls reTry.
                    permissonDialog1.close();
                }
                break;
            case 2:
                permissonDialog1 = this.mPermissonDialog;
                permissonDialogJavaLangObjectNull = null != permissonDialog1;
                if (permissonDialogJavaLangObjectNull) {
                    permissonDialog1.reTry();
                }
        }

    }

    @NonNull
    public static ViewPermissionpopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewPermissionpopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because view_permissionpop maps to this class.
        return (ViewPermissionpopBinding) DataBindingUtil.inflate(inflater, R.layout.view_permissionpop, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewPermissionpopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewPermissionpopBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Goes through bind, so the root tag check applies to this path too.
        return bind(inflater.inflate(R.layout.view_permissionpop, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ViewPermissionpopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewPermissionpopBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws instead of binding the wrong layout.
        if (!"layout/view_permissionpop_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ViewPermissionpopBinding(bindingComponent, view);
        }
    }
}
