/*
 * Indoor parking-space navigation screen, shaped like the ground one. onFrgCreate sets up the
 * WebView without a progress dialog and loads "outdoormap1". onFrgFirst sets the title, colours
 * the v_mapin tab as current and wires the other tabs to MainAct.checkMap. onFrgEvery runs
 * BlueToothDialogUtil's Bluetooth check.
 */
package com.cy.parking.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.cy.parking.BaseFrg;
import com.cy.parking.R;
import com.cy.parking.databinding.FrgNavinBinding;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.util.BlueToothDialogUtil;
import com.cy.parking.util.WebViewUtil;

public class NavInFrg extends BaseFrg<FrgNavinBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.frg_navin;
    }


    /**
     * The page load is tied to onFrgCreate, separate from the tab and title setup in onFrgFirst.
     */
    @Override
    protected void onFrgCreate(@Nullable Bundle savedInstanceState) {
        super.onFrgCreate(savedInstanceState);

        WebViewUtil.setWebView(getActivity(),getContext(), binding.vWeb, null);

        binding.vWeb.loadUrl(HttpUrl.getWebHtmlUrl()+"outdoormap1");
    }

    @Override
    protected void onFrgFirst(@Nullable Bundle savedInstanceState) {
        binding.vTopbar.setTitle("车位导航");
        binding.vTopbar.setTitleColorBlack();

        ((TextView)binding.lMapoutin.findViewById(R.id.v_mapin)).setTextColor(
                getResources().getColor(R.color.primaryColor,null));

        binding.lMapoutin.findViewById(R.id.v_mapout).setOnClickListener(view ->{
                ((MainAct)getActivity()).checkMap(false,MainAct.Nav_navOut);
        });
        binding.lMapoutin.findViewById(R.id.v_mapground).setOnClickListener(view ->{
            ((MainAct)getActivity()).checkMap(false,MainAct.Nav_navGround);
        });

    }

    /**
     * The Bluetooth check runs in onFrgEvery rather than once in onFrgFirst.
     */
    @Override
    protected void onFrgEvery() {

        BlueToothDialogUtil.checkBluetoothValid(getActivity());
    }

    /**
     * Replaces the top bar title and depends on binding already being created.
     */
    public void setTitle(String text)
    {
        binding.vTopbar.setTitle(text);
    }
}
