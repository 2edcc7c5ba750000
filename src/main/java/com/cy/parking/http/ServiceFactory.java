/*
 * Builds Retrofit service proxies that share one OkHttpClient and use RxJava call adapters,
 * parsing bodies either as JSON through Gson or as raw scalars. getInstance creates one
 * ServiceFactory on first use and returns it afterwards. The shared client adds the current user's
 * token to each outgoing request.
 */
package com.cy.parking.http;

import com.cy.parking.MyApplication;
import com.cy.parking.util.StrUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceFactory {

    private static ServiceFactory serviceFactory;

    // 每个请求都带上登录用户的token
    private OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        // The token is read as each request is sent, not when the client is built, so a token set
        // after login applies to the next call.
        String token = MyApplication.getInstance().user.accessToken;
        // When StrUtil.isEmpty reports no token, the request goes out unchanged, without an
        // accessToken header.
        if (!StrUtil.isEmpty(token)) {
            request = request.newBuilder().header("accessToken", token).build();
        }
        return chain.proceed(request);
    }).build();

    public static ServiceFactory getInstance() {
        if (serviceFactory == null) {
            serviceFactory = new ServiceFactory();
        }
        return serviceFactory;
    }

    public <T> T createService(Class<T> serviceClass, String baseUrl) {
        return create(serviceClass, baseUrl, GsonConverterFactory.create());
    }

    public <T> T createStringService(Class<T> serviceClass, String baseUrl) {
        return create(serviceClass, baseUrl, ScalarsConverterFactory.create());
    }

    private <T> T create(Class<T> serviceClass, String baseUrl, Converter.Factory converter) {
        // Each call builds a new Retrofit, but every one uses the client above and thus its
        // interceptor.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(converter)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }
}
