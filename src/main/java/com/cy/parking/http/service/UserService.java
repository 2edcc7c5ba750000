/*
 * Retrofit endpoints for the current user, each returning an RxJava Observable of a HttpResult.
 */
package com.cy.parking.http.service;

import com.cy.parking.data.UserInfo;
import com.cy.parking.http.HttpResult;

import retrofit2.http.GET;

import rx.Observable;

public interface UserService {

    /**
     * No token is passed as a parameter here, and the answer comes back as an Integer.
     */
    @GET("v1/cloud/wechat/user/isAccessToken")
    Observable<HttpResult<Integer>> checkToken();

    @GET("v1/cloud/wechat/user/info")
    Observable<HttpResult<UserInfo>> getUserInfo();
}
