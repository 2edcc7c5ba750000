/*
 * Data binding for the view_confirm layout. The static inflate and bind factories check the root
 * view's layout tag; the constructor then maps the layout's views into the public TextView fields
 * and marks the binding dirty. The ConfirmDialog variable is only stored: no text, listener or
 * other value is pushed into the views, so executeBindings just clears the dirty flags. Callers
 * work on vMsg, vCancel and vOk directly.
 */
package com.cy.parking.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.parking.R;
import com.cy.parking.view.ConfirmDialog;

public class ViewConfirmBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Dirty bits: -1 sets every bit, so a new binding reports pending work, and invalidateAll
     * resets the value to 2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView vCancel;
    @NonNull
    public final TextView vMsg;
    @NonNull
    public final TextView vOk;
    @Nullable
    private ConfirmDialog mConfirmDialog;

    static {
        // Maps each view id to its slot in the array that mapBindings returns: slot 0 is the root
        // LinearLayout and slots 1 to 3 are the message, cancel and OK texts. The constructor's
        // casts depend on these indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_msg, 1);
        sViewsWithIds.put(R.id.v_cancel, 2);
        sViewsWithIds.put(R.id.v_ok, 3);
    }

    public ViewConfirmBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 is the slot count, one more than the highest index in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked before it created this binding.
        this.mboundView0.setTag((Object) null);
        this.vCancel = (TextView) bindings[2];
        this.vMsg = (TextView) bindings[1];
        this.vOk = (TextView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once.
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
        // variableId 3 selects the confirmDialog variable; any other id returns false to tell the
        // caller it was not accepted.
        if (3 == variableId) {
            this.setConfirmDialog((ConfirmDialog) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setConfirmDialog(@Nullable ConfirmDialog confirmDialog) {
        // Sets no dirty bit and requests no rebind; executeBindings reads nothing from the dialog.
        this.mConfirmDialog = confirmDialog;
    }

    @Nullable
    public ConfirmDialog getConfirmDialog() {
        return this.mConfirmDialog;
    }

    /**
     * No observable fields are bound, so a field change never triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Only takes and clears the dirty flags; there are no expressions to evaluate.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ViewConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds its binding; the cast holds because this
        // layout maps to this class.
        return (ViewConfirmBinding) DataBindingUtil.inflate(inflater, R.layout.view_confirm, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then goes through bind, so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.view_confirm, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ViewConfirmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewConfirmBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views inflated from another layout; a mismatched or null tag throws.
        if (!"layout/view_confirm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ViewConfirmBinding(bindingComponent, view);
        }
    }
}
