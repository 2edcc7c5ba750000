/*
 * Home page fragment. On first display it sets the title, syncs the ad indicator, wires the
 * bind-car panel and builds a fixed grid of six menu entries. On every display it requests home
 * info and rebuilds the ad pager and parking cards from the reply. Parking cards appear only for a
 * logged-in user, and when there are none the bind-car panel takes their place. One RxJava
 * interval, kept in sSetTimes, ticks each minute to advance every card's time. It is cancelled
 * before each rebuild and in onDestroy, so only one ticker runs at a time.
 */
package com.cy.parking.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.parking.BaseFrg;
import com.cy.parking.MyApplication;
import com.cy.parking.R;
import com.cy.parking.adapter.MenuAdapter;
import com.cy.parking.data.AdInfo;
import com.cy.parking.data.MenuInfo;
import com.cy.parking.data.ParkPageInfo;
import com.cy.parking.data.ParkingViewInfo;
import com.cy.parking.data.retdata.ParkingPageRet;
import com.cy.parking.databinding.FrgHome2Binding;
import com.cy.parking.http.HttpResultSubscriber;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.http.HttpUtil;
import com.cy.parking.http.IHttpDialog;
import com.cy.parking.tool.ActUtil;
import com.cy.parking.tool.AsyncImageLoader;
import com.cy.parking.util.Constant;
import com.cy.parking.util.StrUtil;
import com.cy.parking.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 首页：广告、当前停车（计时）、绑定车辆提示、菜单
 */
public class Home2Frg extends BaseFrg<FrgHome2Binding> {

    List<MenuInfo> menuInfos = new ArrayList<>();
    MenuAdapter menuAdapter;
    /**
     * One entry per parking card now shown, holding that card's time TextView and its counter. The
     * ticker walks this list, so it is cleared whenever the cards are rebuilt.
     */
    List<ParkingViewInfo> parkingViewInfos = new ArrayList<>();
    /**
     * Handle of the minute ticker. It stays null until a parking list with at least one card
     * arrives.
     */
    Subscription sSetTimes;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_home2;
    }

    @Override
    protected void onFrgFirst(@Nullable Bundle savedInstanceState) {
        binding.vTopbar.setTitle("首页");
        binding.vTopbar.setTitleColorBlack();

        // Keeps the indicator dot in step with the ad page the user swipes to.
        binding.vAd.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.vXindicatorAd.setIndex(position);
            }
        });

        binding.lBind.setOnClickListener(view -> {
            if (ActUtil.checkLogin(this)) {
                ActUtil.toWeb(this, HttpUrl.getWebHtmlUrl() + "mycar");
            }
        });

        // Entries with a url open a web page, and the message entry uses an empty url plus an
        // activity class. setNeedLogin(false) on the last entry lets it skip the login check in
        // the click handler.
        menuInfos.add(new MenuInfo("我的车辆", R.mipmap.ic_wdcl, HttpUrl.getWebHtmlUrl() + "mycar", null));
        menuInfos.add(new MenuInfo("停车记录", R.mipmap.ic_lsdd, HttpUrl.getWebHtmlUrl() + "historyOrder", null));
        menuInfos.add(new MenuInfo("我的预约", R.mipmap.ic_wdyy, HttpUrl.getWebHtmlUrl() + "order", null));
        menuInfos.add(new MenuInfo("我的钱包", R.mipmap.ic_wdqb, HttpUrl.getWebHtmlUrl() + "MyWallet", null));
        menuInfos.add(new MenuInfo("消息", R.mipmap.message_blue, "", MsgListAct.class));
        menuInfos.add(new MenuInfo("故障投诉", R.mipmap.ic_gzts, HttpUrl.getWebHtmlUrl() + "faultcomplaint", null)
                .setNeedLogin(false));

        binding.vMenu.setNestedScrollingEnabled(false);
        binding.vMenu.setLayoutManager(new GridLayoutManager(getContext(), MenuAdapter.LINE_SIZE));
        binding.vMenu.setAdapter(menuAdapter = new MenuAdapter(getContext(), menuInfos));
        menuAdapter.setMenuItemClick(menuInfo -> {
            // Checks run in order: login first, then url, then activity class. A "developing"
            // toast shows when neither a url nor a class is set.
            if (menuInfo.need_login && !ActUtil.checkLogin(this)) {
                return;
            }
            if (!StrUtil.isEmpty(menuInfo.url)) {
                ActUtil.toWeb(this, menuInfo.url);
            } else if (menuInfo.act_class != null) {
                startActivity(new Intent(getActivity(), menuInfo.act_class));
            } else {
                ToastUtil.showToast(R.string.developing);
            }
        });
    }

    @Override
    protected void onFrgEvery() {
        // getActivity() is cast to IHttpDialog, so the host activity must implement it or this
        // throws ClassCastException.
        HttpUtil.getInstance().getHomeInfo((IHttpDialog) getActivity()).subscribe(new HttpResultSubscriber<ParkingPageRet>() {
            @Override
            public void doSuccess(ParkingPageRet ret) {
                setAds(ret.advertising);
                // Passing null when logged out clears any cards and shows the bind-car panel
                // instead.
                setParkings(StrUtil.isLogin() ? ret.parkingInfo : null);
            }
        });
    }

    private void setAds(List<AdInfo> ads) {
        List<View> views = new ArrayList<>();
        // A null ad list gives an empty pager with an indicator count of 0.
        if (ads != null) {
            for (AdInfo ad : ads) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                AsyncImageLoader.getInstance().showImageAsyn(imageView, ad.cover, R.mipmap.bg_img,
                        MyApplication.getInstance().widthPX, MyApplication.getInstance().heightPX);
                views.add(imageView);
            }
        }
        binding.vAd.setViews(views);
        binding.vXindicatorAd.setCount(views.size());
        binding.vXindicatorAd.setIndex(0);
    }

    /**
     * 每个当前停车一张卡片，停车时间每分钟加一；没有停车时显示绑定车辆
     */
    private void setParkings(List<ParkPageInfo> parkings) {
        // Stops the previous ticker first, or it would keep writing into the TextViews of cards
        // that are about to be replaced.
        if (sSetTimes != null) {
            sSetTimes.unsubscribe();
        }
        parkingViewInfos.clear();
        List<View> views = new ArrayList<>();
        if (parkings != null) {
            for (ParkPageInfo info : parkings) {
                View card = getLayoutInflater().inflate(R.layout.item_home_parking, binding.vParkinfo, false);
                ((TextView) card.findViewById(R.id.v_name)).setText(StrUtil.isEmpty(info.berthName) ? info.berthCode : info.berthName);
                ((TextView) card.findViewById(R.id.v_carno)).setText(info.plateNum);
                ParkingViewInfo viewInfo = new ParkingViewInfo();
                viewInfo.vTime = (TextView) card.findViewById(R.id.v_time);
                // The counter starts from the server value and gains one per tick, so a start of 5
                // reads 6 after the first minute.
                viewInfo.time = info.getIntStopTimeFormat();
                viewInfo.vTime.setText(ParkingViewInfo.getTimeStr(viewInfo.time));
                parkingViewInfos.add(viewInfo);
                card.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), ParkingInfoAct.class);
                    // The extra key is the simple class name of ParkPageInfo, so the receiving
                    // activity has to read it with the same key.
                    intent.putExtra(ParkPageInfo.class.getSimpleName(), info);
                    startActivityForResult(intent, Constant.ReqCode_ParkingInfoAct);
                });
                views.add(card);
            }
        }
        binding.vParkinfo.setViews(views);
        // Exactly one of the card pager and the bind-car panel is visible.
        binding.vParkinfo.setVisibility(views.isEmpty() ? View.GONE : View.VISIBLE);
        binding.lBind.setVisibility(views.isEmpty() ? View.VISIBLE : View.GONE);
        if (!views.isEmpty()) {
            // The first tick comes after one minute, then one every minute. Results are observed
            // on the main thread because the handler sets TextView text.
            sSetTimes = Observable.interval(1, 1, TimeUnit.MINUTES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        for (ParkingViewInfo viewInfo : parkingViewInfos) {
                            viewInfo.time++;
                            viewInfo.vTime.setText(ParkingViewInfo.getTimeStr(viewInfo.time));
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the ticker so it no longer updates card views once the fragment is destroyed.
        if (sSetTimes != null) {
            sSetTimes.unsubscribe();
        }
    }
}
