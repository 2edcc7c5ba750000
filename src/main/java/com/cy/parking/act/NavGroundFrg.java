/*
 * Ground navigation screen backed by a web page. onFrgCreate sets up the WebView with no progress
 * dialog and loads "outdoormapwanbo". onFrgFirst sets the top bar title, colours the v_mapground
 * tab as current, and makes the other two tabs ask MainAct.checkMap to switch fragments. setTitle
 * lets other code replace the title.
 */
package com.cy.parking.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.cy.parking.BaseFrg;
import com.cy.parking.R;
import com.cy.parking.databinding.FrgNavinBinding;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.util.WebViewUtil;

public class NavGroundFrg extends BaseFrg<FrgNavinBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.frg_navin;
    }


    /**
     * The web page is set up in onFrgCreate, not in onFrgFirst, and no progress dialog is passed.
     */
    @Override
    protected void onFrgCreate(@Nullable Bundle savedInstanceState) {
        super.onFrgCreate(savedInstanceState);

        WebViewUtil.setWebView(getActivity(),getContext(), binding.vWeb, null);

        binding.vWeb.loadUrl(HttpUrl.getWebHtmlUrl()+"outdoormapwanbo");
    }

    @Override
    protected void onFrgFirst(@Nullable Bundle savedInstanceState) {
        binding.vTopbar.setTitle("地面导航");
        binding.vTopbar.setTitleColorBlack();

        ((TextView)binding.lMapoutin.findViewById(R.id.v_mapground)).setTextColor(
                getResources().getColor(R.color.primaryColor,null));

        binding.lMapoutin.findViewById(R.id.v_mapout).setOnClickListener(view ->{
            ((MainAct)getActivity()).checkMap(false,MainAct.Nav_navOut);
        });
        binding.lMapoutin.findViewById(R.id.v_mapin).setOnClickListener(view ->{
            ((MainAct)getActivity()).checkMap(false,MainAct.Nav_navIn);
        });

    }

    @Override
    protected void onFrgEvery() {

    }

    /**
     * Needs binding to exist, so it only works after the view has been created.
     */
    public void setTitle(String text)
    {
        binding.vTopbar.setTitle(text);
    }
}
