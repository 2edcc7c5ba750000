/*
 * Custom top bar that inflates a data-bound layout and exposes setters for its title and its left
 * and right buttons. The constructor's Context is kept so that the back presets can finish it when
 * it is an Activity.
 */
package com.cy.parking.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cy.parking.R;
import com.cy.parking.databinding.ViewTopbarBinding;

public class TopbarView extends FrameLayout {
    ViewTopbarBinding binding;
    Context context;

    public TopbarView(Context context) {
        super(context);
        init(context);
    }
    public TopbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context) {
        binding = DataBindingUtil.inflate(((LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)), R.layout.view_topbar, null, false);
        this.context = context;
        this.addView(binding.getRoot());
    }

    public void setTitle(String title) {
        binding.vTitle.setText(title);
    }

    public void setTitleColorBlack(){
        // This getColor overload takes a Theme, passed as null here, and needs API level 23 or
        // higher.
        binding.vTitle.setTextColor(context.getResources().getColor(R.color.fontBlack,null));
    }

    public void setLeft(String text, int resId, OnClickListener leftLis) {
        binding.vLeft.setText(text);
        // Only a positive resource id is applied as the left drawable, so 0 leaves the current
        // drawables untouched.
        if (resId>0)binding.vLeft.setCompoundDrawablesWithIntrinsicBounds(resId,0,0,0);
        // A null listener keeps whatever listener is already attached instead of clearing it.
        if (leftLis!=null) binding.vLeft.setOnClickListener(leftLis);
    }

    public void setRight(String text, int resId, OnClickListener rightListener) {
        binding.vRight.setText(text);
        // This follows the same rules as setLeft, except that the icon goes on the right side of
        // the text.
        if (resId>0)binding.vRight.setCompoundDrawablesWithIntrinsicBounds(0,0,resId,0);
        if (rightListener!=null) binding.vRight.setOnClickListener(rightListener);
    }

    public void setLeftBack(){
        // Empty text plus a back icon; a click finishes the hosting Activity and does nothing when
        // the stored context is not an Activity.
        setLeft("", R.mipmap.ic_back, v -> {
            if (context instanceof Activity){
                ((Activity)context).finish();
            }
        });
    }

    public void setLeftBackBlack(){
        // This behaves like setLeftBack but uses the ic_back_black icon.
        setLeft("", R.mipmap.ic_back_black, v -> {
            if (context instanceof Activity){
                ((Activity)context).finish();
            }
        });
    }


}
