/*
 * Builds base URLs from system properties, with built-in defaults. getWebHtmlUrl appends the index
 * page and a hash route to the web base.
 */
package com.cy.parking.http;

public class HttpUrl {

    public static String index;

    public static final String getHttpUrl() {
        return System.getProperty("parking.server.url", "https://203.0.113.10:8010/cloud/");
    }

    public static final String getWebHtmlUrl() {
        return getWebUrl() + index + "#/";
    }

    public static String getWebUrl() {
        return System.getProperty("parking.web.url", "https://dev.parking.example/parkingApp/");
    }

    static {
        index = "index.html";
    }
}
