/*
 * Binds a bar of three checkboxes to a shared ObservableList of Boolean and to a BottombarView
 * that handles taps. Checked states flow both ways. executeBindings copies list entries 0, 1 and 2
 * into cbOne, cbThree and cbFour, and each box's inverse listener writes a user toggle back into
 * the same index. Clicks go through numbered callbacks into _internalCallbackOnClick, which calls
 * changeChecked with that box's list index. Dirty bits link the parts: 0x1 for the list or its
 * contents, 0x2 for the bar view, and 0x4 for a full pass that also installs the listeners.
 */
package com.cy.parking.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cy.parking.R;
import com.cy.parking.view.BottombarView;

public class ViewBottombarBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view ids are mapped. All four views are found through their tags, which the
        // constructor clears after reading them.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final CheckBox cbFour;
    @NonNull
    public final CheckBox cbOne;
    @NonNull
    public final CheckBox cbThree;
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private ObservableList<Boolean> mCbChecked;
    @Nullable
    private BottombarView mBottombarView;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback5;
    /**
     * Each callback carries a source id: mCallback3 uses 1 for cbOne, mCallback4 uses 2 for
     * cbThree, and mCallback5 uses 3 for cbFour.
     */
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers: write each checkbox state back into cbChecked
    private InverseBindingListener cbFourandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = cbFour.isChecked();
            ObservableList<Boolean> cbChecked = mCbChecked;
            // setTo does nothing if the list is null or the index lies outside it, so a toggle is
            // not recorded when there is no list or the list holds fewer than three entries. A
            // successful write fires the list's change callback, which sets 0x1 and rebinds.
            // setChecked then finds the box already in that state, so the value does not bounce
            // back.
            setTo(cbChecked, 2, Boolean.valueOf(callbackArg_0));
        }
    };
    private InverseBindingListener cbOneandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = cbOne.isChecked();
            ObservableList<Boolean> cbChecked = mCbChecked;
            setTo(cbChecked, 0, Boolean.valueOf(callbackArg_0));
        }
    };
    private InverseBindingListener cbThreeandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = cbThree.isChecked();
            ObservableList<Boolean> cbChecked = mCbChecked;
            setTo(cbChecked, 1, Boolean.valueOf(callbackArg_0));
        }
    };

    public ViewBottombarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observable slot, which setCbChecked registers as local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cbFour = (CheckBox) bindings[3];
        this.cbFour.setTag(null);
        this.cbOne = (CheckBox) bindings[1];
        this.cbOne.setTag(null);
        this.cbThree = (CheckBox) bindings[2];
        this.cbThree.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 1);
        // Runs after the callbacks are created because the first pass installs them on the boxes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, but executeBindings tests 0x5 for the checked states, so a full
                // pass refreshes the boxes as well as the listeners.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Variable id 2 is cbChecked and 1 is bottombarView, matching the ids the setters pass to
        // notifyPropertyChanged. An unknown id returns false, and a value of the wrong type fails
        // at the cast.
        if (2 == variableId) {
            setCbChecked((ObservableList<Boolean>) variable);
        }
        else if (1 == variableId) {
            setBottombarView((BottombarView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCbChecked(@Nullable ObservableList<Boolean> CbChecked) {
        // Moves the change listener from any previous list to this one, so only the current list's
        // changes reach onFieldChange as field 0.
        updateRegistration(0, CbChecked);
        this.mCbChecked = CbChecked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // Bit 0x1 makes the next pass reread all three entries.
        super.requestRebind();
    }
    @Nullable
    public ObservableList<Boolean> getCbChecked() {
        return mCbChecked;
    }
    public void setBottombarView(@Nullable BottombarView BottombarView) {
        // Setting the bar view needs no view update, because executeBindings never tests its bit
        // 0x2. The click callbacks read the field at tap time, so a new value takes effect on the
        // next click.
        this.mBottombarView = BottombarView;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public BottombarView getBottombarView() {
        return mBottombarView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCbChecked((ObservableList<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCbChecked(ObservableList<Boolean> CbChecked, int fieldId) {
        // List change callbacks report field id 0. Returning true marks the checked states stale
        // and lets a rebind be requested; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so bits set while this
        // pass runs wait for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // cbChecked
        ObservableList<Boolean> cbChecked = mCbChecked;
        // cbChecked[2]
        Boolean cbCheckedInt2 = null;
        boolean cbCheckedInt2Unboxed = false;
        // bottombarView
        BottombarView bottombarView = mBottombarView;
        // cbChecked[0]
        Boolean cbCheckedInt0 = null;
        // cbChecked != null
        boolean cbCheckedJavaLangObjectNull = false;
        boolean cbCheckedInt0Unboxed = false;
        // cbChecked[1]
        Boolean cbCheckedInt1 = null;
        boolean cbCheckedInt1Unboxed = false;

        if ((dirtyFlags & 0x5L) != 0) {
            // With a null list the three Booleans stay null.
            cbCheckedJavaLangObjectNull = (cbChecked) != (null);
            if (cbCheckedJavaLangObjectNull) {
                // getFromList returns null for an index outside the list. For example, a list of
                // two entries yields null for index 2.
                cbCheckedInt2 = ((Boolean) (getFromList(cbChecked, 2)));
                cbCheckedInt0 = ((Boolean) (getFromList(cbChecked, 0)));
                cbCheckedInt1 = ((Boolean) (getFromList(cbChecked, 1)));
            }
            // safeUnbox turns null into false. In the two-entry example cbFour ends up unchecked,
            // and with no list all three boxes are unchecked.
            cbCheckedInt2Unboxed = DynamicUtil.safeUnbox(cbCheckedInt2);
            cbCheckedInt0Unboxed = DynamicUtil.safeUnbox(cbCheckedInt0);
            cbCheckedInt1Unboxed = DynamicUtil.safeUnbox(cbCheckedInt1);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // setChecked only changes a box whose state differs, which avoids a fresh
            // checked-change event that would write the same value back to the list.
            CompoundButtonBindingAdapter.setChecked(this.cbFour, cbCheckedInt2Unboxed);
            CompoundButtonBindingAdapter.setChecked(this.cbOne, cbCheckedInt0Unboxed);
            CompoundButtonBindingAdapter.setChecked(this.cbThree, cbCheckedInt1Unboxed);
        }
        // Listeners are installed only on a full pass (bit 0x4), which is the first pass and any
        // pass after invalidateAll. Each box gets no plain checked-change listener, only the
        // inverse one that feeds the list.
        if ((dirtyFlags & 0x4L) != 0) {
            this.cbFour.setOnClickListener(mCallback5);
            CompoundButtonBindingAdapter.setListeners(this.cbFour, (CompoundButton.OnCheckedChangeListener)null
            , cbFourandroidCheckedAttrChanged);
            this.cbOne.setOnClickListener(mCallback3);
            CompoundButtonBindingAdapter.setListeners(this.cbOne, (CompoundButton.OnCheckedChangeListener)null
            , cbOneandroidCheckedAttrChanged);
            this.cbThree.setOnClickListener(mCallback4);
            CompoundButtonBindingAdapter.setListeners(this.cbThree, (CompoundButton.OnCheckedChangeListener)null
            , cbThreeandroidCheckedAttrChanged);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // A tap fires both this click path and the box's inverse listener, so the list entry is
        // updated and the bar view is told which index was pressed. The index is the source id
        // minus one; for example, source 3 from cbFour calls changeChecked(2). Nothing happens
        // when the bar view is null or the source id is unknown.
        switch(sourceId) {
            case 1: {
                boolean bottombarViewNotNull = false;
                // bottombarView
                BottombarView bottombarView = mBottombarView;
                bottombarViewNotNull = (bottombarView) != (null);
                if (bottombarViewNotNull) {
                    bottombarView.changeChecked(0);
                }
                break;
            }
            case 2: {
                boolean bottombarViewNotNull = false;
                // bottombarView
                BottombarView bottombarView = mBottombarView;
                bottombarViewNotNull = (bottombarView) != (null);
                if (bottombarViewNotNull) {
                    bottombarView.changeChecked(1);
                }
                break;
            }
            case 3: {
                boolean bottombarViewNotNull = false;
                // bottombarView
                BottombarView bottombarView = mBottombarView;
                bottombarViewNotNull = (bottombarView) != (null);
                if (bottombarViewNotNull) {
                    bottombarView.changeChecked(2);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ViewBottombarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewBottombarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewBottombarBinding)DataBindingUtil.<ViewBottombarBinding>inflate(inflater, R.layout.view_bottombar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewBottombarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewBottombarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_bottombar, null, false), bindingComponent);
    }
    @NonNull
    public static ViewBottombarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewBottombarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose root tag marks it as view_bottombar is accepted. Any other tag, null
        // included, throws before the constructor maps the tree.
        if (!"layout/view_bottombar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewBottombarBinding(bindingComponent, view);
    }
}
