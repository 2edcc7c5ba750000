/*
 * Stand-in for the SDK's native positioning engine (a JNI library that can't be had here). It
 * answers getIndoorPosition from the beacons in its input, in the keys parsePosition reads, and
 * records what loadIndoorLocationDatas is given.
 *
 * Its own convention, in place of the engine's map data: an iBeacon's major holds its building
 * (high byte) and floor (low byte), its minor its x (high byte) and y (low byte) in metres.
 */
package com.altetor.sdk.locate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocateAPI {
    /** No beacon to judge the building by: the engine asks for building-judgement data. */
    public static final int ERROR_NO_BEACON = 3022;

    /** One entry per loadIndoorLocationDatas call, e.g. "buildjudge[]" or "indoorlocate[1500]". */
    public static final List<String> loadedDatas = new CopyOnWriteArrayList<>();

    public static String getIndoorPosition(String uploadJson) {
        List<String> macs = new ArrayList<>();
        List<Integer> rssis = new ArrayList<>();
        try {
            JSONArray beacons = new JSONObject(uploadJson).getJSONArray("ibeacon");
            for (int i = 0; i < beacons.length(); i++) {
                macs.add(beacons.getJSONObject(i).getString("mac"));
                rssis.add(beacons.getJSONObject(i).getInt("rssi"));
            }
        } catch (JSONException e) {
            macs.clear();
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("user_id", "");
            answer.put("timestamp_millisecond", System.currentTimeMillis());
            answer.put("info", "");
            if (macs.isEmpty()) {
                answer.put("error_code", ERROR_NO_BEACON);
                answer.put("build_id", "0");
                answer.put("floor_id", 0);
                answer.put("x_meter", 0.0);
                answer.put("y_meter", 0.0);
                answer.put("accuracy", 0);
                answer.put("nearest_tag_id", "");
                return answer.toString();
            }
            int strongest = 0;
            for (int i = 1; i < macs.size(); i++) {
                if (rssis.get(i) > rssis.get(strongest)) {
                    strongest = i;
                }
            }
            int major = field(macs.get(strongest), 4);
            // rssi-weighted centre of the beacons on the strongest beacon's floor
            double weights = 0, x = 0, y = 0;
            List<double[]> points = new ArrayList<>();
            for (int i = 0; i < macs.size(); i++) {
                if (field(macs.get(i), 4) == major) {
                    int minor = field(macs.get(i), 8);
                    double weight = Math.pow(10, rssis.get(i) / 20.0);
                    points.add(new double[]{minor >> 8, minor & 0xff});
                    weights += weight;
                    x += weight * (minor >> 8);
                    y += weight * (minor & 0xff);
                }
            }
            x /= weights;
            y /= weights;
            double spread = 0;
            for (double[] point : points) {
                spread = Math.max(spread, Math.hypot(point[0] - x, point[1] - y));
            }
            answer.put("error_code", 0);
            answer.put("build_id", String.valueOf(major >> 8));
            answer.put("floor_id", major & 0xff);
            answer.put("x_meter", x);
            answer.put("y_meter", y);
            answer.put("accuracy", (int) Math.ceil(spread));
            answer.put("nearest_tag_id", macs.get(strongest));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answer.toString();
    }

    /** mac = uuid key (4 hex digits) + major (4) + minor (4) */
    private static int field(String mac, int start) {
        return Integer.parseInt(mac.substring(start, start + 4), 16);
    }

    public static void loadIndoorLocationDatas(long[] timestamps, int count, boolean buildJudge) {
        loadedDatas.add((buildJudge ? "buildjudge" : "indoorlocate") + Arrays.toString(Arrays.copyOf(timestamps, count)));
    }
}
