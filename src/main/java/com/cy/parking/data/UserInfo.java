/*
 * Holds a user's name, pic, account and access token, and round-trips them through a JSON string.
 * getJString writes the four keys, and praseData reads the same four keys back.
 */
package com.cy.parking.data;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public String name;
    public String pic;
    public String account;
    public String accessToken;

    /**
     * Resets every field to an empty string rather than null, matching the default that praseData
     * uses for missing keys.
     */
    public void clear() {
        name = "";
        pic = "";
        account = "";
        accessToken = "";
    }

    /**
     * Invalid JSON throws in the constructor before any field is set, so all four fields keep
     * their old values. Keys that are absent become empty strings.
     */
    public void praseData(String data) {
        JSONObject jsobj = null;
        try {
            jsobj = new JSONObject(data);
            name = jsobj.optString("name", "");
            pic = jsobj.optString("pic", "");
            account = jsobj.optString("account", "");
            accessToken = jsobj.optString("accessToken", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null field is left out of the output, because JSONObject.put with a null value removes the
     * key. praseData then reads that key back as an empty string.
     */
    public String getJString() {
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("name", name);
            jsobj.put("pic", pic);
            jsobj.put("account", account);
            jsobj.put("accessToken", accessToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsobj.toString();
    }

}
