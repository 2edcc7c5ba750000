/*
 * Describes one parking record (parking id, berth code and name, plate number and stop time text).
 * It is read from a JSON object and passed on as a Parcelable. getIntStopTimeFormat splits the
 * stop time text on colons into one int, the reverse of the layout that ParkingViewInfo.getTimeStr
 * produces.
 */
package com.cy.parking.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cy.parking.util.StrUtil;

import org.json.JSONObject;

public class ParkPageInfo implements Parcelable {

    public int parkingId;
    public String berthCode;
    public String plateNum;
    public String stopTimeFormat;
    public String berthName;

    /**
     * A null object leaves every field at its default (0 or null). Otherwise optInt and optString
     * give 0 or an empty string for keys that are absent.
     */
    public ParkPageInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            parkingId = jsonObject.optInt("parkingId");
            berthCode = jsonObject.optString("berthCode");
            plateNum = jsonObject.optString("plateNum");
            stopTimeFormat = jsonObject.optString("stopTimeFormat");
            berthName = jsonObject.optString("berthName");
        }
    }

    /**
     * Reads "a:b" as a*60+b, e.g. "01:30" gives 90, and text without a colon as a plain number,
     * e.g. "45" gives 45. Parts after the second are ignored. When StrUtil.isEmpty reports the
     * text as empty the result is 0, and a part that is not an integer throws
     * NumberFormatException.
     */
    public int getIntStopTimeFormat() {
        int time = 0;
        if (!StrUtil.isEmpty(stopTimeFormat)) {
            String[] times = stopTimeFormat.split(":");
            if (times.length > 1)
                time = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
            else
                time = Integer.parseInt(times[0]);
        }
        return time;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other would assign values to the wrong fields.
     */
    protected ParkPageInfo(Parcel in) {
        parkingId = in.readInt();
        berthCode = in.readString();
        plateNum = in.readString();
        stopTimeFormat = in.readString();
        berthName = in.readString();
    }

    public static final Creator<ParkPageInfo> CREATOR = new Creator<ParkPageInfo>() {
        @Override
        public ParkPageInfo createFromParcel(Parcel in) {
            return new ParkPageInfo(in);
        }

        @Override
        public ParkPageInfo[] newArray(int size) {
            return new ParkPageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parkingId);
        dest.writeString(berthCode);
        dest.writeString(plateNum);
        dest.writeString(stopTimeFormat);
        dest.writeString(berthName);
    }
}
