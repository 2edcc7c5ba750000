/*
 * Base for data-binding fragments shown in a ViewPager. It inflates the layout from getLayoutId
 * once and keeps that binding when the fragment view is recreated. It turns two visibility
 * signals, onResume and setUserVisibleHint, into display callbacks. Both go through onFrgShow,
 * which calls onFrgFirst a single time with the Bundle saved at creation and calls onFrgEvery on
 * each display. Subclasses see onFrgCreate, then onFrgFirst, then onFrgEvery, and binding is set
 * before any of them.
 */
package com.cy.parking;

import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager页面基类：onFrgCreate 布局创建时，onFrgFirst 第一次显示时，onFrgEvery 每次显示时
 */
public abstract class BaseFrg<T extends ViewDataBinding> extends Fragment {

    protected T binding;
    protected ProgressDialog progressDialog;

    private boolean isFirst = true;
    private Bundle savedState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 布局只创建一次，离开ViewPager缓存范围后再回来时沿用
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            progressDialog = new ProgressDialog(getActivity());
            // Kept because onFrgFirst runs later, when the page first becomes visible, and must
            // still get the Bundle from the first onCreateView.
            savedState = savedInstanceState;
            onFrgCreate(savedInstanceState);
        } else if (binding.getRoot().getParent() != null) {
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 当前页每次恢复（首次显示、从其他页面返回）都算一次显示
        if (getUserVisibleHint()) {
            onFrgShow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // binding != null skips hints that arrive before onCreateView, and isResumed skips hints
        // that arrive before onResume. In that second case onResume makes the call instead.
        if (isVisibleToUser && binding != null && isResumed()) {
            onFrgShow();
        }
    }

    private void onFrgShow() {
        if (isFirst) {
            isFirst = false;
            onFrgFirst(savedState);
        }
        onFrgEvery();
    }

    protected abstract int getLayoutId();

    protected void onFrgCreate(@Nullable Bundle savedInstanceState) {
    }

    protected abstract void onFrgFirst(@Nullable Bundle savedInstanceState);

    protected abstract void onFrgEvery();
}
