/*
 * Pairs a numeric push error code, 0 until set, with its message text, which starts as an empty
 * string.
 */
package com.altetor.sdk.locate;

/**
 * 推送异常：连接、订阅和服务端错误
 */
public final class JSPushException {
    private int errorCode;
    private String info = "";

    public final int getErrorCode() {
        return errorCode;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final String getInfo() {
        return info;
    }

    public final void setInfo(String info) {
        this.info = info;
    }
}
