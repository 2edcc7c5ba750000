/*
 * Generated data binding for the frg_navin layout, which exposes a TopbarView, a WebView and a
 * view typed only as View, all children of a LinearLayout root. Inflating or binding an existing
 * root goes through the static methods, and bind first checks that the root's tag names this
 * layout. The layout declares no variables, so the dirty-flag cycle does no view work.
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
 * Binding for layout frg_navin; it only exposes the views and carries no variables.
 */
public class FrgNavinBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three ids map to slots 1 through 3 in the order put below, so l_mapoutin is bindings[2] and
     * v_web is bindings[3].
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.v_topbar, 1);
        sViewsWithIds.put(R.id.l_mapoutin, 2);
        sViewsWithIds.put(R.id.v_web, 3);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.view.View lMapoutin;
    @NonNull
    public final com.cy.parking.view.TopbarView vTopbar;
    @NonNull
    public final android.webkit.WebView vWeb;

    public FrgNavinBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the tagged root plus the three mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Dropping the root's layout tag means a second bind on this view fails the tag check.
        this.mboundView0.setTag(null);
        this.vTopbar = (com.cy.parking.view.TopbarView) bindings[1];
        // Typed as a plain View, so callers get no subclass-specific methods without a cast.
        this.lMapoutin = (android.view.View) bindings[2];
        this.vWeb = (android.webkit.WebView) bindings[3];
        // Registers the binding on the root for later lookup from the view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Initially all bits set; nonzero means hasPendingBindings reports true.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the one dirty bit under the lock shared with hasPendingBindings and
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is declared in this layout, so every id is accepted and the value is
        // ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are bound, so a change is never reported as needing a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The read-and-reset is the whole pass; no expression depends on the flags.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static FrgNavinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FrgNavinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.frg_navin, attaching it to the parent when asked, and
        // returns the matching binding.
        return (FrgNavinBinding)DataBindingUtil.<FrgNavinBinding>inflate(inflater, R.layout.frg_navin, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FrgNavinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FrgNavinBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Creates the tree without a parent and has bind validate the root's tag.
        return bind(inflater.inflate(R.layout.frg_navin, null, false), bindingComponent);
    }
    @NonNull
    public static FrgNavinBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FrgNavinBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged layout/frg_navin_0 is accepted; anything else, including an already
        // bound root, throws.
        if (!"layout/frg_navin_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgNavinBinding(bindingComponent, view);
    }
}
