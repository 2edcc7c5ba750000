/*
 * Carries an index, a list of image strings and a boolean flag, filled either from a JSON object
 * by praseData or from a Parcel. The Parcel constructor and writeToParcel must handle the three
 * fields in the same order: int, then string list, then one byte for the flag.
 */
package com.cy.parking.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserInfo implements Parcelable {

    public int index;
    /**
     * Starts as an empty list so praseData can append to it; each praseData call adds to the
     * entries already present, so two calls on one object leave both sets in the list.
     */
    public List<String> imgs = new ArrayList<>();
    public boolean del;

    public BrowserInfo() {
    }

    /**
     * A missing "index" gives 0 and a missing "del" gives true. A missing or non-array "imgs"
     * throws at getJSONArray, which skips the loop and the del line, so del keeps its previous
     * value (false on a fresh object) and the stack trace is printed.
     */
    public void praseData(JSONObject jsonObject) {
        try {
            index = jsonObject.optInt("index", 0);
            JSONArray imgs_json = jsonObject.getJSONArray("imgs");
            for (int i = 0; i < imgs_json.length(); i++)
                imgs.add(imgs_json.getString(i));
            del = jsonObject.optBoolean("del", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected BrowserInfo(Parcel in) {
        index = in.readInt();
        imgs = in.createStringArrayList();
        // The flag travels as one byte: 1 for true and 0 for false.
        del = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeStringList(imgs);
        dest.writeByte((byte) (del ? 1 : 0));
    }

    public static final Creator<BrowserInfo> CREATOR = new Creator<BrowserInfo>() {
        @Override
        public BrowserInfo createFromParcel(Parcel in) {
            return new BrowserInfo(in);
        }

        @Override
        public BrowserInfo[] newArray(int size) {
            return new BrowserInfo[size];
        }
    };
}
