/*
 * Retrofit endpoint that fetches the "version" resource as a plain String Observable.
 */
package com.cy.parking.http.service;

import retrofit2.http.GET;

import rx.Observable;

public interface WebHtmlService {

    @GET("version")
    Observable<String> getVersion();
}
