/*
 * Hosts a data-bound bottom bar of three flags kept in an observable list handed to the binding,
 * so writing an element is what refreshes the layout. changeChecked selects one index and then
 * tells the registered adapter, while setChecked selects without notifying anyone.
 */
package com.cy.parking.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cy.parking.R;
import com.cy.parking.databinding.ViewBottombarBinding;

public class BottombarView extends FrameLayout {
    ViewBottombarBinding binding;
    Context context;

    ObservableList<Boolean> cbChecked = new ObservableArrayList<>();

    public BottombarView(Context context) {
        super(context);
        init(context);
    }
    public BottombarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context) {
        binding = DataBindingUtil.inflate(((LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)), R.layout.view_bottombar, null, false);
        this.context = context;
        this.addView(binding.getRoot());

        // Slot 0 starts selected, and these three entries fix which indices setChecked can select.
        cbChecked.add(true);
        cbChecked.add(false);
        cbChecked.add(false);
        binding.setCbChecked(cbChecked);
        binding.setBottombarView(this);
    }

    public void setChecked(int index){
        for (int i=0; i<cbChecked.size(); i++){
            // Each slot becomes index == i, so setChecked(2) gives [false, false, true], and an
            // out-of-range index clears all three.
            cbChecked.set(i,index==i);
        }
    }

    public void changeChecked(int index){
        setChecked(index);
        // The listener is optional, and the flags are updated before it runs, so it sees the new
        // state.
        if (checkChangedAdapter != null) checkChangedAdapter.onChange(index);
    }

    ICheckChangedAdapter checkChangedAdapter;
    public void setCheckChangedAdapter(ICheckChangedAdapter checkChangedAdapter) {
        this.checkChangedAdapter = checkChangedAdapter;
    }

    public interface ICheckChangedAdapter{
        void onChange(int index);
    }
}
