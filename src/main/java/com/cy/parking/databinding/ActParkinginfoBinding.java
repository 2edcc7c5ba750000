/*
 * Gives typed access to the views of the act_parkinginfo layout: a TopbarView, five text views
 * (statusbar, time0, time2, parkno, carno) and a pay LinearLayout. An instance comes from inflate
 * or bind, and bind rejects a root whose tag is not this layout's. The constructor takes each view
 * from the array that mapBindings fills, using the slot numbers in sViewsWithIds. No variables or
 * observed fields exist, so invalidateAll and executeBindings only set and clear a dirty flag
 * without touching any view.
 */
package com.cy.parking.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.cy.parking.R;

public class ActParkinginfoBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to array slot; slot 0 is the root and slots 1 to 7 are these seven views, which is
     * why 8 slots are requested below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.v_statusbar, 1);
        sViewsWithIds.put(R.id.v_topbar, 2);
        sViewsWithIds.put(R.id.v_time0, 3);
        sViewsWithIds.put(R.id.v_time2, 4);
        sViewsWithIds.put(R.id.v_parkno, 5);
        sViewsWithIds.put(R.id.v_carno, 6);
        sViewsWithIds.put(R.id.v_pay, 7);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView vCarno;
    @NonNull
    public final android.widget.TextView vParkno;
    @NonNull
    public final android.widget.LinearLayout vPay;
    @NonNull
    public final android.widget.TextView vStatusbar;
    @NonNull
    public final android.widget.TextView vTime0;
    @NonNull
    public final android.widget.TextView vTime2;
    @NonNull
    public final com.cy.parking.view.TopbarView vTopbar;

    public ActParkinginfoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 must stay above the highest slot in sViewsWithIds, which is 7; a new view at slot 8
        // would need the count raised to 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the view in slot 0 after mapBindings has read it.
        this.mboundView0.setTag(null);
        this.vCarno = (android.widget.TextView) bindings[6];
        this.vParkno = (android.widget.TextView) bindings[5];
        this.vPay = (android.widget.LinearLayout) bindings[7];
        this.vStatusbar = (android.widget.TextView) bindings[1];
        this.vTime0 = (android.widget.TextView) bindings[3];
        this.vTime2 = (android.widget.TextView) bindings[4];
        this.vTopbar = (com.cy.parking.view.TopbarView) bindings[2];
        // Records this binding on the root view, then marks all bindings dirty and requests a
        // rebind through invalidateAll.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Non-zero start means pending. The initializer runs after super() and before the rest of the
     * constructor, so the invalidateAll call above leaves the value at 1.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        // Guards mDirtyFlags against a concurrent read-and-clear in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit remains, i.e. between invalidateAll and the next
        // executeBindings.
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
        // Read-and-clear under one lock, so an invalidateAll racing with this pass is either
        // consumed now or kept for the next one. There are no bound values, so the copied flags go
        // unused.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static ActParkinginfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActParkinginfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Delegates inflation of act_parkinginfo to DataBindingUtil; the cast depends on that
        // layout mapping to this class.
        return (ActParkinginfoBinding)android.databinding.DataBindingUtil.<ActParkinginfoBinding>inflate(inflater, com.cy.parking.R.layout.act_parkinginfo, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActParkinginfoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActParkinginfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached (null parent, no attach) and then calls bind, so the root tag check
        // still runs.
        return bind(inflater.inflate(com.cy.parking.R.layout.act_parkinginfo, null, false), bindingComponent);
    }
    @NonNull
    public static ActParkinginfoBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActParkinginfoBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root that lacks the act_parkinginfo tag, including the root of another layout, throws
        // a RuntimeException showing the tag it had.
        if (!"layout/act_parkinginfo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActParkinginfoBinding(bindingComponent, view);
    }
}
