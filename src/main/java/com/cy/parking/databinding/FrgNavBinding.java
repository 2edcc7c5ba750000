/*
 * Gives typed access to the views of the frg_nav layout. These are a map view with a top bar, an
 * image that toggles the parks list, a block of parking details, and a recycler list of parks. The
 * details block holds a name, an address, total, empty and free counts, and a navigation icon. The
 * constructor maps the whole tree once into sixteen slots and keeps the results in final fields,
 * with inflate and bind as the entry points. No variables are bound, so the dirty flag only
 * records whether a pass is pending, and the pass itself just clears it.
 */
package com.cy.parking.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.cy.parking.R;
import com.cy.parking.view.TopbarView;

public class FrgNavBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 3 to 15. Slots 0 to 2 are left out because those three views are
        // located by their tags, which is why only they get setTag(null) below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.l_mapoutin, 3);
        sViewsWithIds.put(R.id.v_topbar, 4);
        sViewsWithIds.put(R.id.v_mapview, 5);
        sViewsWithIds.put(R.id.v_showParks, 6);
        sViewsWithIds.put(R.id.l_name, 7);
        sViewsWithIds.put(R.id.v_name, 8);
        sViewsWithIds.put(R.id.v_address, 9);
        sViewsWithIds.put(R.id.v_tonavi, 10);
        sViewsWithIds.put(R.id.v_total, 11);
        sViewsWithIds.put(R.id.v_empty, 12);
        sViewsWithIds.put(R.id.v_free, 13);
        sViewsWithIds.put(R.id.l_parks, 14);
        sViewsWithIds.put(R.id.lv_parks, 15);
    }
    // views
    @Nullable
    public final View lMapoutin;
    @NonNull
    public final LinearLayout lName;
    @NonNull
    public final LinearLayout lParkingInfo;
    @NonNull
    public final LinearLayout lParks;
    @NonNull
    public final RecyclerView lvParks;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView1;
    @NonNull
    public final TextView vAddress;
    @NonNull
    public final TextView vEmpty;
    @NonNull
    public final TextView vFree;
    @NonNull
    public final MapView vMapview;
    @NonNull
    public final TextView vName;
    @NonNull
    public final ImageView vShowParks;
    @NonNull
    public final ImageView vTonavi;
    @NonNull
    public final TopbarView vTopbar;
    @NonNull
    public final TextView vTotal;

    public FrgNavBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array length 16 is one more than the highest index in the id table, which is 15 for
        // lv_parks.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        // lMapoutin is typed as a plain View and marked nullable, unlike every other view field
        // here. A caller therefore cannot rely on its widget type or on its presence.
        this.lMapoutin = (View) bindings[3];
        this.lName = (LinearLayout) bindings[7];
        // lParkingInfo, mboundView1 and the root were located by tag, so their tags are cleared
        // once they have been read into fields.
        this.lParkingInfo = (LinearLayout) bindings[2];
        this.lParkingInfo.setTag(null);
        this.lParks = (LinearLayout) bindings[14];
        this.lvParks = (RecyclerView) bindings[15];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.vAddress = (TextView) bindings[9];
        this.vEmpty = (TextView) bindings[12];
        this.vFree = (TextView) bindings[13];
        this.vMapview = (MapView) bindings[5];
        this.vName = (TextView) bindings[8];
        this.vShowParks = (ImageView) bindings[6];
        this.vTonavi = (ImageView) bindings[10];
        this.vTopbar = (TopbarView) bindings[4];
        this.vTotal = (TextView) bindings[11];
        // Attaches this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used. Setting it and calling requestRebind schedules a pass
                // that will simply clear it again.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that invalidateAll and executeBindings use, so
            // a concurrent set or clear is seen consistently.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables, so every id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable slots to super, so no field is ever registered and
        // no change here asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock. The snapshot goes unused
        // because there is nothing to bind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static FrgNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FrgNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FrgNavBinding)DataBindingUtil.<FrgNavBinding>inflate(inflater, R.layout.frg_nav, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FrgNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FrgNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.frg_nav, null, false), bindingComponent);
    }
    @NonNull
    public static FrgNavBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FrgNavBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not the frg_nav one, null included, instead of
        // mapping the wrong tree.
        if (!"layout/frg_nav_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FrgNavBinding(bindingComponent, view);
    }
    }
