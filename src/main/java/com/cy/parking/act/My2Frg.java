/*
 * Builds the user profile screen: a header with the photo, name and version, a grid menu
 * (menuInfos / MyMenu0Adapter) and a list menu (menuInfos1 / MyMenu1Adapter). Each menu item leads
 * to a web page, to an activity, or to a "developing" toast. onFrgFirst builds both menus and
 * fills the header if a user is logged in. onFrgEvery reloads the user from the server only when
 * JSFlag.FetchRemoteUserInfo is set. Both paths draw the header from the shared MyApplication user
 * through setUser.
 */
package com.cy.parking.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cy.parking.BaseFrg;
import com.cy.parking.MyApplication;
import com.cy.parking.R;
import com.cy.parking.adapter.MyMenu0Adapter;
import com.cy.parking.adapter.MyMenu1Adapter;
import com.cy.parking.data.MenuInfo;
import com.cy.parking.data.UserInfo;
import com.cy.parking.databinding.FrgMy2Binding;
import com.cy.parking.http.HttpResultSubscriber;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.http.HttpUtil;
import com.cy.parking.http.IHttpDialog;
import com.cy.parking.js.JSFlag;
import com.cy.parking.tool.ActUtil;
import com.cy.parking.tool.AsyncImageLoader;
import com.cy.parking.util.SettingHelper;
import com.cy.parking.util.StrUtil;
import com.cy.parking.util.ToastUtil;
import com.cy.parking.view.CustomDecoration;

import java.util.ArrayList;
import java.util.List;

public class My2Frg extends BaseFrg<FrgMy2Binding> {


    /**
     * Grid menu adapter and its backing list; the list is filled once in onFrgFirst before the
     * adapter is created over it.
     */
    MyMenu0Adapter menuAdapter;
    List<MenuInfo> menuInfos = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.frg_my2;
    }


    @Override
    protected void onFrgFirst(@Nullable Bundle savedInstanceState) {

        // setUser reads MyApplication's user, so the header is only filled once a login exists;
        // otherwise the layout's defaults stay in place.
        if(StrUtil.isLogin())
        {
            setUser();
        }


        View.OnClickListener myOnClickListener=view ->{
            // One listener serves three views and tells them apart by reference; the version row
            // only shows a fixed text.
            if(view==binding.vVersion)
            {
                ToastUtil.showToast("1.0.0");
            }
            else if(view==binding.vPhoto||view==binding.vName)
            {
                // Photo and name use the same login check as the menus; its boolean result is not
                // used here.
                ActUtil.checkLogin(this);
            }

        };


        binding.vVersion.setOnClickListener(myOnClickListener);
        binding.vPhoto.setOnClickListener(myOnClickListener);
        binding.vName.setOnClickListener(myOnClickListener);


        menuInfos.add(new MenuInfo("我的钱包", R.mipmap.ic_wdqb, HttpUrl.getWebHtmlUrl()+"MyWallet",null));
        menuInfos.add(new MenuInfo("停车记录", R.mipmap.ic_lsdd, HttpUrl.getWebHtmlUrl()+"historyOrder",null));
        menuInfos.add(new MenuInfo("我的车辆", R.mipmap.ic_wdcl, HttpUrl.getWebHtmlUrl()+"mycar",null));
        // An empty url with a null act_class sends this item to the "developing" toast in the
        // click handler below.
        menuInfos.add(new MenuInfo("我的共享", R.mipmap.ic_wdgx, "",null));
        menuInfos.add(new MenuInfo("我的预约", R.mipmap.ic_wdyy, HttpUrl.getWebHtmlUrl()+"order",null));
        menuInfos.add(new MenuInfo("我的月租", R.mipmap.ic_wdyz, "",null));

        // Grid with MyMenu0Adapter.LINE_SIZE columns; six items fill ceil(6 / LINE_SIZE) rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), MyMenu0Adapter.LINE_SIZE);

        // Turning off nested scrolling stops the grid from taking scroll gestures as a nested
        // child; fixed size tells RecyclerView that adapter changes do not alter its own size.
        binding.vMenu0.setNestedScrollingEnabled(false);
        binding.vMenu0.setHasFixedSize(true);

        binding.vMenu0.setLayoutManager(layoutManager);
        menuAdapter = new MyMenu0Adapter(getContext(), menuInfos);

        menuAdapter.setMenuItemClick(new MyMenu0Adapter.IMenuItemClick() {
            @Override
            public void onMenuItemClick(MenuInfo menuInfo) {
                // Checks run in a fixed order: a non-empty url opens the web page, then act_class
                // starts an activity, otherwise a toast. Grid items have no need_login switch, so
                // a web item always goes through the login check first.
                if(!StrUtil.isEmpty(menuInfo.url)) {
                    if (ActUtil.checkLogin(My2Frg.this)) {
                        ActUtil.toWeb(My2Frg.this, menuInfo.url);
                    }
                }
                else if(menuInfo.act_class!=null) {
                    startActivity(new Intent(getActivity(), menuInfo.act_class));
                }
                else{
                    ToastUtil.showToast(R.string.developing);
                }
            }
        });

        binding.vMenu0.setAdapter(menuAdapter);

        //菜单
        menuInfos1.add(new MenuInfo("个人设置", R.mipmap.ic_grsz, HttpUrl.getWebHtmlUrl()+"personalSettings",null));
        // need_login=false lets the complaint page open without the login check in the list
        // handler; the settings item above keeps MenuInfo's default.
        MenuInfo m_complain= new MenuInfo("故障投诉", R.mipmap.ic_gzts, HttpUrl.getWebHtmlUrl()+"faultcomplaint",null);
        m_complain.need_login=false;
        menuInfos1.add(m_complain);

        // Help and About have an empty url and a null act_class, so despite need_login=false they
        // end at the "developing" toast.
        MenuInfo m_helpcenter= (new MenuInfo("帮助中心", R.mipmap.ic_bzzs, "",null));
        m_helpcenter.need_login=false;
        menuInfos1.add(m_helpcenter);

        MenuInfo m_aboutus= (new MenuInfo("关于我们", R.mipmap.ic_lxwm, "",null));
        m_aboutus.need_login=false;
        menuInfos1.add(m_aboutus);

        binding.vMenu1.setLayoutManager(new LinearLayoutManager(getContext()));

        // Vertical divider drawn with divi_line; getDimension returns pixels as a float, and the
        // cast truncates it to an int.
        CustomDecoration dividerItemDecoration = new CustomDecoration(getContext(),
                DividerItemDecoration.VERTICAL,R.drawable.divi_line,
                        (int) getResources().getDimension(R.dimen.space_double),0);
        binding.vMenu1.addItemDecoration(dividerItemDecoration);

        // The field is assigned inside this call, so it is set before setMenuItemClick on the next
        // statement uses it.
        binding.vMenu1.setAdapter(menuAdapter1= new MyMenu1Adapter(getContext(), menuInfos1));

        menuAdapter1.setMenuItemClick(new MyMenu1Adapter.IMenuItemClick() {
            @Override
            public void onMenuItemClick(MenuInfo menuInfo) {

                if(!StrUtil.isEmpty(menuInfo.url)) {

                    // Only this list menu honours need_login; a false value skips
                    // ActUtil.checkLogin and opens the page directly.
                    if(menuInfo.need_login) {
                        if (ActUtil.checkLogin(My2Frg.this)) {
                            ActUtil.toWeb(My2Frg.this, menuInfo.url);
                        }
                    }
                    else {
                        ActUtil.toWeb(My2Frg.this, menuInfo.url);
                    }
                }
                else if(menuInfo.act_class!=null) {
                    startActivity(new Intent(getActivity(), menuInfo.act_class));
                }
                else{
                    ToastUtil.showToast(R.string.developing);
                }
            }
        });
    }

    @Override
    protected void onFrgEvery() {
        // The flag is cleared before the request starts, so a failed request is not retried until
        // something sets the flag again.
        if(JSFlag.FetchRemoteUserInfo) {
            JSFlag.FetchRemoteUserInfo=false;
            HttpUtil.getInstance().getUserInfo((IHttpDialog) getActivity()).subscribe(new HttpResultSubscriber<UserInfo>() {
                @Override
                public void doSuccess(UserInfo user) {
                    // The new user object keeps the access token of the current user; it has to be
                    // copied before the global user is replaced.
                    user.accessToken=MyApplication.getInstance().user.accessToken;
                    MyApplication.getInstance().user=user;
                    // Saves the refreshed user as its getJString text under "Key_UserInfo" and
                    // then redraws the header.
                    SettingHelper.setString("Key_UserInfo", user.getJString());
                    setUser();
                }
            });
        }
    }

    /**
     * Needs a non-null MyApplication user; it is only called after the login check or after a
     * successful refresh.
     */
    private void setUser()
    {
        // Loads the photo asynchronously into vPhoto, with ic_header as the fallback image and
        // 200, 200 as the size arguments.
        AsyncImageLoader.getInstance().showImageAsyn(binding.vPhoto, MyApplication.getInstance().user.pic
                ,R.mipmap.ic_header,200,200);

        binding.vName.setText(MyApplication.getInstance().user.name);
    }



    /**
     * The list menu's adapter and data; the field initializer runs when the fragment is
     * constructed, before onFrgFirst adds the four items.
     */
    MyMenu1Adapter menuAdapter1;
    List<MenuInfo> menuInfos1 = new ArrayList<>();


}
