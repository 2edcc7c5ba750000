/*
 * Shows the personal center as a web page: onFrgFirst sets up the WebView through WebViewUtil with
 * the base class's progressDialog and loads "personcenter"; onFrgEvery does nothing.
 */
package com.cy.parking.act;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cy.parking.BaseFrg;
import com.cy.parking.R;
import com.cy.parking.databinding.FrgMyBinding;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.util.WebViewUtil;

public class MyFrg extends BaseFrg<FrgMyBinding> {


    @Override
    protected int getLayoutId() {
        return R.layout.frg_my;
    }

    @Override
    protected void onFrgFirst(@Nullable Bundle savedInstanceState) {

        WebViewUtil.setWebView(getActivity(),getContext(), binding.vWeb, progressDialog);

        binding.vWeb.loadUrl(HttpUrl.getWebHtmlUrl()+"personcenter");
    }

    @Override
    protected void onFrgEvery() {

    }
}
