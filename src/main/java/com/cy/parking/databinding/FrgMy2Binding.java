/*
 * Holds typed references to the views of the frg_my2 layout: a scroll container with a version
 * label, a circular photo, a name label and two recycler lists. Callers reach these views through
 * the fields instead of looking each one up. The static inflate and bind methods create an
 * instance, and the constructor maps the view tree once into final fields. The layout binds no
 * variables, so the dirty-flag methods only record whether a pass is pending, and the pass only
 * clears that record.
 */
package com.cy.parking.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.parking.R;
import com.cy.parking.view.CircularImage;

public class FrgMy2Binding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids to slots in the array that mapBindings fills. Slot 0 is left out because
        // the root is found through its layout tag, not an id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_version, 1);
        sViewsWithIds.put(R.id.v_photo, 2);
        sViewsWithIds.put(R.id.v_name, 3);
        sViewsWithIds.put(R.id.v_menu0, 4);
        sViewsWithIds.put(R.id.v_menu1, 5);
    }
    // views
    @NonNull
    public final RecyclerView vMenu0;
    @NonNull
    public final RecyclerView vMenu1;
    @NonNull
    public final TextView vName;
    @NonNull
    public final CircularImage vPhoto;
    @NonNull
    public final TextView vVersion;
    @NonNull
    private final NestedScrollView mboundView0;

    public FrgMy2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has six slots: the root at 0 plus the five ids above. Each cast below reads
        // the slot its id was given; for example, R.id.v_name went to 3, so vName reads
        // bindings[3].
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Clears the layout tag that bind() checked. setRootTag then ties this binding to the root
        // view so it can be fetched back from that view later.
        this.mboundView0.setTag(null);
        this.vMenu0 = (RecyclerView) bindings[4];
        this.vMenu1 = (RecyclerView) bindings[5];
        this.vName = (TextView) bindings[3];
        this.vPhoto = (CircularImage) bindings[2];
        this.vVersion = (TextView) bindings[1];
        setRootTag(root);
        // The field initialiser leaves mDirtyFlags at all ones. This call replaces that with the
        // single bit 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this layout uses. Any nonzero value makes
                // hasPendingBindings report true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables here, so the id and the value are ignored and true is returned
        // for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed under the same lock, so a change made during the pass sets
        // them again for the next pass. With no expressions to evaluate, clearing them is all the
        // pass does.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static FrgMy2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FrgMy2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FrgMy2Binding)DataBindingUtil.<FrgMy2Binding>inflate(inflater, R.layout.frg_my2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FrgMy2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FrgMy2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.frg_my2, null, false), bindingComponent);
    }
    @NonNull
    public static FrgMy2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FrgMy2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from frg_my2 carries this root tag. Any other view, including one
        // with a null tag, throws here instead of being mapped into the wrong fields.
        if (!"layout/frg_my2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgMy2Binding(bindingComponent, view);
    }
    }
