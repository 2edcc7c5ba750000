/*
 * Gives typed access to the views of the act_camera layout: a CameraSurfacePreview and five image
 * views named check, take, error, flash and switch. A caller gets an instance through inflate or
 * bind. bind checks the root view's tag, and the constructor then takes each view from the array
 * that mapBindings fills, at the slot numbers listed in sViewsWithIds. The layout declares no
 * variables or observed fields. Because of that, the dirty-flag cycle (invalidateAll marks,
 * executeBindings clears) never sets any view values.
 */
package com.cy.parking.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.cy.parking.R;

public class ActCameraBinding extends ViewDataBinding {
    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 holds the root and slots 1 to 6
     * hold these views, so mapBindings must be asked for at least 7 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.v_surfaceview, 1);
        sViewsWithIds.put(R.id.v_check, 2);
        sViewsWithIds.put(R.id.v_take, 3);
        sViewsWithIds.put(R.id.v_error, 4);
        sViewsWithIds.put(R.id.v_flash, 5);
        sViewsWithIds.put(R.id.v_switch, 6);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.ImageView vCheck;
    @NonNull
    public final android.widget.ImageView vError;
    @NonNull
    public final android.widget.ImageView vFlash;
    @NonNull
    public final com.cy.parking.camera.CameraSurfacePreview vSurfaceview;
    @NonNull
    public final android.widget.ImageView vSwitch;
    @NonNull
    public final android.widget.ImageView vTake;

    public ActCameraBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 7 has to exceed the highest slot in sViewsWithIds; adding a view at slot 7
        // would need it raised to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vCheck = (android.widget.ImageView) bindings[2];
        this.vError = (android.widget.ImageView) bindings[4];
        this.vFlash = (android.widget.ImageView) bindings[5];
        this.vSurfaceview = (com.cy.parking.camera.CameraSurfacePreview) bindings[1];
        this.vSwitch = (android.widget.ImageView) bindings[6];
        this.vTake = (android.widget.ImageView) bindings[3];
        // Records this binding on the root view, then invalidateAll marks everything dirty and
        // requests a rebind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts non-zero so the binding counts as pending. Although it is declared after the
     * constructor, this initializer runs before the constructor body, so the invalidateAll call
     * there sets it to 1.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        // The lock stops flag updates here from interleaving with the read-and-clear in
        // executeBindings on another thread.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any dirty bit is set, that is, until executeBindings has
        // cleared the flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a concurrent invalidateAll is either
        // consumed here or left for the next pass. dirtyFlags is not read afterwards because no
        // view values are bound.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static ActCameraBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActCameraBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates act_camera and returns its binding; the cast holds only because
        // that layout maps to this class.
        return (ActCameraBinding)android.databinding.DataBindingUtil.<ActCameraBinding>inflate(inflater, com.cy.parking.R.layout.act_camera, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActCameraBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActCameraBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // applies.
        return bind(inflater.inflate(com.cy.parking.R.layout.act_camera, null, false), bindingComponent);
    }
    @NonNull
    public static ActCameraBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActCameraBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of act_camera carries this tag. Any other view fails here with a
        // RuntimeException that names the tag it found.
        if (!"layout/act_camera_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActCameraBinding(bindingComponent, view);
    }
}
