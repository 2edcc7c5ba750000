/*
 * Retrofit endpoints for parking data, each returning an RxJava Observable of a HttpResult wrapper
 * around the parsed body.
 */
package com.cy.parking.http.service;

import com.cy.parking.data.ParkingInfo;
import com.cy.parking.data.retdata.ParkingPageRet;
import com.cy.parking.http.HttpResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ParkService {

    /**
     * Looks up a single parking lot by its numeric id.
     */
    @GET("v1/cloud/wechat/navigation/home/findByParkingId")
    Observable<HttpResult<ParkingInfo>> getParkingInfo(@Query("parkingId") int parkingId);

    @GET("v1/cloud/wechat/home/info")
    Observable<HttpResult<ParkingPageRet>> getHomeInfo();

    /**
     * Takes no parameters and yields the whole list in one response.
     */
    @GET("v1/cloud/wechat/home/parking/list")
    Observable<HttpResult<List<ParkingInfo>>> getParkingList();

    /**
     * Looks up parking detail by plate number instead of by a parking id.
     */
    @GET("v1/cloud/wechat/pay/appOrder/queryParkingDetail")
    Observable<HttpResult<ParkingInfo>> getParkingDetail(@Query("plateNum") String plateNum);
}
