/*
 * Stand-in for the push service's sign-in (a sign-in service, not rebuilt here): it issues a
 * token for the app key locally, which the push stand-in server accepts.
 */
package com.altetor.sdk.locate;

public final class AccessTokenManager {
    private static AccessTokenManager instance = null;
    private String accessToken = "";

    public static synchronized AccessTokenManager getInstance() {
        if (instance == null) {
            instance = new AccessTokenManager();
        }
        return instance;
    }

    public final void requestToken(String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("no app key");
        }
        accessToken = "token-" + appKey;
    }

    public final String getAccessToken() {
        return accessToken;
    }
}
