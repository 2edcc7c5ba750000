package com.cy.parking.http;

public class HttpUrl {

    public static String index;

    public static final String getHttpUrl() {
        return "http://203.0.113.10:8010/cloud/";
    }

    public static final String getWebHtmlUrl() {
        return "http://dev.parking.example/parkingApp/" + index + "#/";
    }

    static {
        index = "index.html";
    }
}
