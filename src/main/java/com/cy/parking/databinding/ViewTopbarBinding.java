/*
 * Generated data binding for the view_topbar layout: a RelativeLayout root with three TextViews
 * exposed as vLeft, vTitle and vRight. The static inflate methods create the layout and the bind
 * methods wrap a root already inflated from it once its tag checks out. No variables are declared,
 * so each rebind pass only clears the dirty flag set by invalidateAll.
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

import com.cy.parking.R;

/**
 * Binding for layout view_topbar; it only exposes the views and carries no variables.
 */
public class ViewTopbarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots follow the order of the puts below: v_left 1, v_title 2, v_right 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.v_left, 1);
        sViewsWithIds.put(R.id.v_title, 2);
        sViewsWithIds.put(R.id.v_right, 3);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView vLeft;
    @NonNull
    public final android.widget.TextView vRight;
    @NonNull
    public final android.widget.TextView vTitle;

    public ViewTopbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root and the three TextViews.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root loses its layout tag after mapping, so bind on this view a second time would
        // fail.
        this.mboundView0.setTag(null);
        this.vLeft = (android.widget.TextView) bindings[1];
        // The title sits in slot 2 and the right view in slot 3, even though the fields are
        // declared in the order left, right, title.
        this.vTitle = (android.widget.TextView) bindings[2];
        this.vRight = (android.widget.TextView) bindings[3];
        // Makes this binding retrievable from the root view through DataBindingUtil.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * All bits set until the first pass, so the binding reads as pending right after construction.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so every id is accepted and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable data is bound, so field changes are always ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reset under the lock; there are no expressions, so the pass ends here.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static ViewTopbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewTopbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation through DataBindingUtil with R.layout.view_topbar, attaching to the parent
        // only when attachToRoot is true.
        return (ViewTopbarBinding)DataBindingUtil.<ViewTopbarBinding>inflate(inflater, R.layout.view_topbar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewTopbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewTopbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation, followed by the tag check in bind.
        return bind(inflater.inflate(R.layout.view_topbar, null, false), bindingComponent);
    }
    @NonNull
    public static ViewTopbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewTopbarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Anything other than layout/view_topbar_0 in the root's tag, including the null left
        // after a previous bind, raises the exception.
        if (!"layout/view_topbar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTopbarBinding(bindingComponent, view);
    }
}
