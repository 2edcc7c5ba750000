/*
 * Base Rx subscriber that unwraps HttpResult responses. onNext passes the payload to doSuccess, or
 * passes the whole envelope if the payload is null, and treats a false success flag as an error.
 * Both onError and failed responses build a StatusInfo and call doError401 first; doError runs
 * only when that returns false. Subclasses must implement doSuccess(T) and may override the other
 * hooks.
 */
package com.cy.parking.http;

import com.cy.parking.util.ToastUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class HttpResultSubscriber<T> extends Subscriber<HttpResult<T>> {

    public static final int CODE_SUC = 0;

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Errors that are not HTTP errors keep code 0 and the throwable's own message.
        int code = 0;
        String msgStr = e.getMessage();
        if (e instanceof HttpException) {
            HttpException ex = (HttpException) e;
            code = ex.code();
            if (ex.response() != null && ex.response().errorBody() != null) {
                String response = "";
                try {
                    // The error body's "message" field replaces the exception text. If the body
                    // cannot be read or parsed, msgStr keeps the exception's message.
                    response = new String(ex.response().errorBody().bytes());
                    JSONObject object = new JSONObject(response);
                    msgStr = object.optString("message");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        StatusInfo status = new StatusInfo(code, msgStr);
        if (!doError401(status)) {
            doError(status);
        }
    }

    @Override
    public void onNext(HttpResult<T> t) {
        if (t.success) {
            if (t.data != null) {
                doSuccess(t.data);
            } else {
                doSuccess(t);
            }
        } else {
            // t.success is always false on this branch, so the code is 0 and doError401 never
            // matches a failed envelope.
            StatusInfo status = new StatusInfo(t.success ? 1 : 0, t.message);
            if (!doError401(status)) {
                doError(status);
            }
        }
    }

    public abstract void doSuccess(T t);

    public void doSuccess(HttpResult<T> t) {
    }

    public void doError(StatusInfo status) {
        ToastUtil.showToast("网络请求失败");
    }

    protected boolean doError401(StatusInfo status) {
        if (status.code == 401) {
            ToastUtil.showToast("登录超时，请重新登录");
            return true;
        }

        return false;
    }
}
