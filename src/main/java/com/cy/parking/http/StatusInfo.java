/*
 * Plain holder pairing a numeric status code with its message text.
 */
package com.cy.parking.http;

public class StatusInfo {
    public int code;
    public String msg;

    public StatusInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
