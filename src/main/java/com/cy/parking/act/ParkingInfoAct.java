/*
 * Shows one parking session, passed in as a ParkPageInfo in the intent extras: the berth code, the
 * plate number and an elapsed-time display in hours and minutes. The display starts from the value
 * parsed from the page info and then counts up by one minute on each tick of an RxJava interval.
 * The pay button asks the server for the parking detail first. A session already marked as paid
 * only gets a toast, and any other session opens the pay web page and closes this screen. The
 * interval subscription is kept in a field so onDestroy can stop it.
 */
package com.cy.parking.act;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cy.parking.BaseAct;
import com.cy.parking.MyApplication;
import com.cy.parking.R;
import com.cy.parking.data.ParkPageInfo;
import com.cy.parking.data.ParkingInfo;
import com.cy.parking.databinding.ActParkinginfoBinding;
import com.cy.parking.http.HttpResultSubscriber;
import com.cy.parking.http.HttpUtil;
import com.cy.parking.tool.ActUtil;
import com.cy.parking.util.StrUtil;
import com.cy.parking.util.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ParkingInfoAct extends BaseAct<ActParkinginfoBinding> {
  public static final String CarPaid = "本次停车已缴费，请于规定时间内离场";
  ParkPageInfo parkPageInfo;

  /**
   * Elapsed minutes: setTimes divides it by 60 for hours and keeps the remainder as minutes, and
   * each interval tick adds one.
   */
  int time;
  Subscription sSetTimes;

  @Override
  protected void init() {
    Window window = getWindow();
    window.setFlags(
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    // The extra is looked up under the class's simple name, so the caller must put the
    // ParkPageInfo under that same key.
    parkPageInfo = (ParkPageInfo) getIntent().getExtras().get(ParkPageInfo.class.getSimpleName());
    if (parkPageInfo == null) {
      finish();
      return;
    } else {
      binding.vParkno.setText(parkPageInfo.berthCode);
      binding.vCarno.setText(parkPageInfo.plateNum);
    }
    time = parkPageInfo.getIntStopTimeFormat();
    // The time is drawn once right away, because the interval below only emits its first value
    // after one full minute.
    setTimes();
    // The increment in doOnNext runs before the value is moved to the main thread, where setTimes
    // reads the updated count and redraws both fields.
    sSetTimes = Observable.interval(1, 1, TimeUnit.MINUTES)
        .doOnNext(new Action1<Long>() {
          @Override
          public void call(Long aLong) {
            time++;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long aLong) {
            setTimes();
          }
        });
  }

  @Override
  protected void initView() {
    binding.vStatusbar.setHeight(MyApplication.getInstance().statusPX);
    binding.vTopbar.setLeftBack();
    binding.vTopbar.setTitle("停车");
    binding.vPay.setOnClickListener(v -> HttpUtil.getInstance()
        .getParkingDetail(parkPageInfo.plateNum, this)
        .subscribe(new HttpResultSubscriber<ParkingInfo>() {
          @Override
          public void doSuccess(ParkingInfo parkingInfo) {
            // A payFree of 1 is taken to mean the session is already paid, so the screen stays
            // open and only the toast is shown.
            if (parkingInfo.payFree == 1) {
              ToastUtil.showToast(CarPaid);
            } else {
              // The pay URL is built from the plate number, and finish removes this screen so
              // going back from the web page does not return here.
              ActUtil.toWeb(ParkingInfoAct.this, StrUtil.getPayUrl(parkPageInfo.plateNum));
              finish();
            }
          }
        }));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.act_parkinginfo;
  }

  /**
   * Example: a time of 125 gives h = 2 and m = 5, shown as "02" and "05"; hours are not capped, so
   * 6000 gives "100".
   */
  private void setTimes() {
    int h = time / 60;
    int m = time % 60;
    binding.vTime0.setText(h >= 10 ? String.valueOf(h) : "0" + h);
    binding.vTime2.setText(m >= 10 ? String.valueOf(m) : "0" + m);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The field stays null when init returned early because no page info was passed.
    if (sSetTimes != null) {
      sSetTimes.unsubscribe();
    }
  }
}
