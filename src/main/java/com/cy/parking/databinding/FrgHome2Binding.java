/*
 * Gives typed access to the views of the frg_home2 layout: a TopbarView, two PageViews (ad and
 * parkinfo), an XindicatorView, a LinearLayout named lBind and a RecyclerView menu. inflate and
 * bind both end in the constructor. The constructor takes each view from the array that
 * mapBindings fills at the slots given by sViewsWithIds. No variables or observed fields are
 * declared, so the dirty-flag cycle in invalidateAll and executeBindings sets no view values.
 */
package com.cy.parking.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.cy.parking.R;

public class FrgHome2Binding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot table: 0 is the root and 1 to 6 are the six views, so mapBindings is asked for 7 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.v_topbar, 1);
        sViewsWithIds.put(R.id.v_ad, 2);
        sViewsWithIds.put(R.id.v_xindicatorAd, 3);
        sViewsWithIds.put(R.id.l_bind, 4);
        sViewsWithIds.put(R.id.v_parkinfo, 5);
        sViewsWithIds.put(R.id.v_menu, 6);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final com.cy.parking.view.PageView vAd;
    @NonNull
    public final android.support.v7.widget.RecyclerView vMenu;
    @NonNull
    public final android.widget.LinearLayout lBind;
    @NonNull
    public final com.cy.parking.view.PageView vParkinfo;
    @NonNull
    public final com.cy.parking.view.TopbarView vTopbar;
    @NonNull
    public final com.cy.parking.view.XindicatorView vXindicatorAd;

    public FrgHome2Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 must stay larger than the highest slot number in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // The order of these assignments has no effect, since each one reads a slot of the already
        // filled array.
        this.lBind = (android.widget.LinearLayout) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vAd = (com.cy.parking.view.PageView) bindings[2];
        this.vMenu = (android.support.v7.widget.RecyclerView) bindings[6];
        this.vParkinfo = (com.cy.parking.view.PageView) bindings[5];
        this.vTopbar = (com.cy.parking.view.TopbarView) bindings[1];
        this.vXindicatorAd = (com.cy.parking.view.XindicatorView) bindings[3];
        // Records this binding on the root view, then invalidateAll marks everything dirty and
        // requests a rebind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The non-zero start counts as pending. This initializer runs after super() and before the
     * constructor body, so invalidateAll then sets it to 1.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with executeBindings taking and clearing the
        // flags.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists while any dirty bit is set, and executeBindings resets the flags to
        // 0.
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
        // Copies and zeroes the flags under the lock, so a racing invalidateAll is either handled
        // now or kept for the next pass. Nothing is bound afterwards, so the copy is not read.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static FrgHome2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FrgHome2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates frg_home2 and returns its binding; the cast holds only because
        // that layout maps to this class.
        return (FrgHome2Binding)android.databinding.DataBindingUtil.<FrgHome2Binding>inflate(inflater, com.cy.parking.R.layout.frg_home2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FrgHome2Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FrgHome2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and without attaching, then goes through bind, so the tag
        // check applies.
        return bind(inflater.inflate(com.cy.parking.R.layout.frg_home2, null, false), bindingComponent);
    }
    @NonNull
    public static FrgHome2Binding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FrgHome2Binding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of frg_home2 carries this tag. Any other view throws a RuntimeException
        // that reports the tag it actually had.
        if (!"layout/frg_home2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgHome2Binding(bindingComponent, view);
    }
}
