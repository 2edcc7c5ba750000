/*
 * Holds an X/Y position with a floor id and turns them into a JSON object with the keys "X", "Y"
 * and "floorId".
 */
package com.cy.parking.data;

import org.json.JSONException;
import org.json.JSONObject;

public class JSLocInfo {
    public double X;
    public double Y;
    public int floorId;

    /**
     * One object is reused by every call; getJsonObject overwrites the same three keys and returns
     * this same instance each time, so a caller holding an earlier result sees later values.
     */
    private JSONObject jsonObject = new JSONObject();

    public JSONObject getJsonObject() {
        try {
            jsonObject.put("X", X);
            jsonObject.put("Y", Y);
            jsonObject.put("floorId", floorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
