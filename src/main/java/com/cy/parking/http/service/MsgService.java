/*
 * Declares the Retrofit endpoint that fetches the message list as an RxJava Observable of a
 * HttpResult wrapper.
 */
package com.cy.parking.http.service;

import com.cy.parking.data.retdata.MsgListRet;
import com.cy.parking.http.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MsgService {

    /**
     * The list is paged by a start offset and a limit, and the access token travels as a query
     * parameter.
     */
    @GET("v1/cloud/wechat/message/query")
    Observable<HttpResult<MsgListRet>> getMsgList(@Query("q_accessToken")String q_accessToken,@Query("start")int start, @Query("limit")int limit);
}
