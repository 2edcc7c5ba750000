/*
 * Main screen that hosts five pages in a ViewPager driven by a three-tab bottom bar: page 0 is
 * Home2Frg, pages 1 to 3 are the navigation pages named by Nav_navOut, Nav_navGround and
 * Nav_navIn, and page 4 is My2Frg. The middle tab opens whichever navigation page navI holds,
 * checkMap changes navI, and onPageSelected maps the shown page back to a tab. A geofence built
 * from parking lot points broadcasts on entry, and the receiver then asks through a confirm dialog
 * whether to switch to the indoor map. The fence and receiver are set up in init and torn down in
 * onDestroy.
 */
package com.cy.parking.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.cy.parking.BaseAct;
import com.cy.parking.R;
import com.cy.parking.databinding.ActMainBinding;
import com.cy.parking.tool.ActUtil;
import com.cy.parking.util.Constant;
import com.cy.parking.util.LogUtil;
import com.cy.parking.util.ParkingLotUtil;
import com.cy.parking.util.StrUtil;
import com.cy.parking.util.ToastUtil;
import com.cy.parking.view.ConfirmDialog;
import com.cy.parking.view.MyPageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainAct extends BaseAct<ActMainBinding>{

    List<Fragment> fragmentList=new ArrayList<>();
    Home2Frg home2Frg;
    NavFrg navFrg;
    NavGroundFrg navGroundFrg;
    NavInFrg navInFrg;
    My2Frg myFrg;

    /**
     * These values equal the pager indices of NavFrg, NavGroundFrg and NavInFrg, so navI can be
     * passed straight to setCurrentItem.
     */
    public static final int Nav_navOut=1;
    public static final int Nav_navGround=2;
    public static final int Nav_navIn=3;
    /**
     * Navigation page the middle tab opens; it starts as Nav_navOut, page 1.
     */
    private int navI=Nav_navOut;

    public int getNavI() {
        return navI;
    }

    MyPageAdapter pageAdapter;
    ConfirmDialog confirmDialog;

    /**
     * Time of the last back press that showed the exit toast.
     */
    long exitTime;

    // 地理围栏
    GeoFenceClient mGeoFenceClient;
    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";

    @Override
    protected void init() {
        // window and the two colors are kept for the bottom bar handler set in initView, which
        // recolors the status bar per tab.
        window=getWindow();
        bgItem=getResources().getColor(R.color.bgItem);
        bgMy=getResources().getColor(R.color.statusMy);

        // Insertion order fixes the pager indices 0 to 4 that onPageSelected, the bottom bar and
        // checkMap rely on.
        fragmentList.add(home2Frg=new Home2Frg());
        fragmentList.add(navFrg=new NavFrg());
        fragmentList.add(navGroundFrg=new NavGroundFrg());
        fragmentList.add(navInFrg=new NavInFrg());
        fragmentList.add(myFrg=new My2Frg());

        mGeoFenceClient = new GeoFenceClient(getApplicationContext());
        // Only entering a fence triggers a broadcast.
        mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN);
        mGeoFenceClient.addGeoFence(ParkingLotUtil.getDPoints(),"");

        mGeoFenceClient.setGeoFenceListener(new GeoFenceListener() {
            @Override //创建围栏返回的结果
            public void onGeoFenceCreateFinished(
                    List<GeoFence> geoFenceList, int errorCode, String customId) {
                if(errorCode == GeoFence.ADDGEOFENCE_SUCCESS){
                    LogUtil.d("添加围栏成功!!");
                } else{
                    LogUtil.d("添加围栏失败!!");
                }
            }

        });

        // Fence events arrive as broadcasts with this action, which the filter below subscribes
        // to.
        mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);

        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);

        // The filter also matches connectivity changes, but the receiver acts only on the geofence
        // action.
        filter.addAction(GEOFENCE_BROADCAST_ACTION);

        registerReceiver(mGeoFenceReceiver, filter);

        // A launch carrying a non-empty URL extra opens that URL through ActUtil.toWeb.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            String url = bundle.getString(Constant.Param_Url);
            if(!StrUtil.isEmpty(url)){
                ActUtil.toWeb(this,url);
            }
        }
    }

    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
                Bundle bundle = intent.getExtras();
                // 获取当前地理围栏的状态变化，进入围栏时提示切换到室内地图
                int status = bundle.getInt("event");

                // Entry goes through checkMap with check set, so the user confirms before the
                // indoor page is shown.
                if (status == GeoFence.STATUS_IN) {
                    checkMap(true,Nav_navIn);
                }
            }
        }
    };

    @Override
    protected void initView() {
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIConfirmDialog(new ConfirmDialog.IConfirmDialog() {
            @Override
            public void onOK() {
                // Storing the indoor page in navI makes the middle tab return to it later.
                navI = Nav_navIn;
                confirmDialog.dismiss();
                binding.vViewpager.setCurrentItem(navI);
            }

            @Override
            public void onCancel() {

            }
        });

        binding.vViewpager.setCanScroll(false);
        pageAdapter=new MyPageAdapter(getSupportFragmentManager(), fragmentList);
        binding.vViewpager.setAdapter(pageAdapter);

        binding.vViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Maps a page to its tab: page 0 to tab 0, the three navigation pages 1 to 3 to
                // tab 1, and page 4 to tab 2; for example, page 3 selects tab 1.
                switch (i){
                    case 0:
                        curPosition=0;
                        break;
                    case 1:case 2:case 3:
                        curPosition=1;
                        break;
                    case 4:
                        curPosition=2;
                        break;

                }
                binding.vBottombar.setChecked(curPosition);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Tab 1 opens the page held in navI, so after checkMap(false, Nav_navGround) it shows page
        // 2; the My tab uses the normal status bar style with bgMy, the others the light style
        // with bgItem.
        binding.vBottombar.setCheckChangedAdapter(index -> {
            int pos=0;
            switch (index) {
                case 0:
                    pos=0;
                    ActUtil.changeStatusBarLight(window,bgItem);
                    break;
                case 1:
                    pos=navI;
                    ActUtil.changeStatusBarLight(window,bgItem);
                    break;
                case 2:
                    pos=4;
                    ActUtil.changeStatusBarNormal(window,bgMy);
                    break;
            }
            binding.vViewpager.setCurrentItem(pos);
            
        });

        if(curPosition>0){
            setCurrentItem(curPosition);
        }
        initData();

    }

    void initData(){

    }

    Window window;
    int bgItem;
    int curPosition;
    /**
     * Stores the index and moves the pager to that page with animation.
     */
    public void setCurrentItem(int index){
        curPosition=index;
        binding.vViewpager.setCurrentItem(index,true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }

    int bgMy;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit: a press at t shows the toast and records t, a
            // second at t+1500 finishes, and one at t+2500 shows the toast again. Returning true
            // stops the default back handling.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * check matters only for Nav_navIn, where true asks through the dialog and false switches at
     * once; values other than the three constants do nothing.
     */
    public void checkMap(boolean check,int map){
        if(map==Nav_navOut){
            navI =Nav_navOut;
            binding.vViewpager.setCurrentItem(navI);
        }else if(map==Nav_navIn){
            if(check){
                confirmDialog.show();
                confirmDialog.setData("是否切换到室内地图?","取消","切换");
            }else{
                navI =Nav_navIn;
                binding.vViewpager.setCurrentItem(navI);
            }

        }
        else if (map==Nav_navGround){
            navI =Nav_navGround;
            binding.vViewpager.setCurrentItem(navI);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the fences created in init before the receiver is unregistered.
        mGeoFenceClient.removeGeoFence();
        if (mGeoFenceReceiver != null) {
            try {
                unregisterReceiver(mGeoFenceReceiver);
            } catch (IllegalArgumentException e) {
                if (e.getMessage().contains("Receiver not registered")) {
                    // Ignore this exception. This is exactly what is desired
                } else {
                    // unexpected, re-throw
                    throw e;
                }
            }
        }
    }

    @Override
    public void jsSetTitle(JSONObject jsURL) {
        // optString yields an empty string when the title key is missing, so navInFrg gets a
        // non-null title.
        String title=jsURL.optString("title");
        navInFrg.setTitle(title);
    }
}
