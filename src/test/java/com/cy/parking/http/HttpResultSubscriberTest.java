/*
 * Checks under Robolectric how HttpResultSubscriber routes results and errors to its callbacks.
 * The anonymous subscriber below writes each callback it receives as a line in calls. Each test
 * then compares the text of that list, or the latest toast, with the expected order and content.
 * JUnit builds a new test instance for each test, so calls starts empty every time.
 */
package com.cy.parking.http;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HttpResultSubscriberTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Overrides all three callbacks so that success with data, success without data and errors
     * each leave a distinct entry.
     */
    private final HttpResultSubscriber<String> subscriber = new HttpResultSubscriber<String>() {
        @Override
        public void doSuccess(String s) {
            calls.add("data " + s);
        }

        @Override
        public void doSuccess(HttpResult<String> t) {
            calls.add("empty");
        }

        @Override
        public void doError(StatusInfo status) {
            calls.add("error " + status.code + " " + status.msg);
        }
    };

    /**
     * Builds a server envelope by hand; only success, data and message are set.
     */
    private static HttpResult<String> result(boolean success, String data, String message) {
        HttpResult<String> result = new HttpResult<>();
        result.success = success;
        result.data = data;
        result.message = message;
        return result;
    }

    /**
     * Wraps a Retrofit error response, with the given status and JSON body, in the exception the
     * subscriber's onError receives.
     */
    private static HttpException httpError(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void successHandsOnTheDataOrTheWholeResultWhenItHasNone() {
        subscriber.onNext(result(true, "x", ""));
        // Null data on a successful result is expected to reach the whole-result overload instead.
        subscriber.onNext(result(true, null, ""));
        assertEquals("[data x, empty]", calls.toString());
    }

    @Test
    public void failuresReachDoErrorWithTheServersMessage() {
        // A failed envelope carries no HTTP status, so the expected code is 0 and the text is the
        // envelope's message.
        subscriber.onNext(result(false, null, "停车场不存在"));
        // The expected text is the body's message field, not the exception's own message.
        subscriber.onError(httpError(500, "{\"message\":\"服务器错误\"}"));
        subscriber.onError(new IOException("refused"));
        assertEquals("[error 0 停车场不存在, error 500 服务器错误, error 0 refused]", calls.toString());
    }

    @Test
    public void aStatus401OnlyAsksToLogInAgain() {
        subscriber.onError(httpError(401, "{\"message\":\"unauthorized\"}"));
        // An empty list means doError is never reached for a 401.
        assertEquals("[]", calls.toString());
        assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDefaultErrorToastsThatTheRequestFailed() {
        // Overrides only doSuccess, so onError falls through to the class's default doError.
        new HttpResultSubscriber<String>() {
            @Override
            public void doSuccess(String s) {
            }
        }.onError(new IOException("refused"));
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
    }
}
