/*
 * Pairs a TextView with an int time and formats such a time as two zero-padded parts joined by a
 * colon.
 */
package com.cy.parking.data;

import android.widget.TextView;

import com.cy.parking.util.SBUtil;

public class ParkingViewInfo {

    public TextView vTime;
    public int time;

    /**
     * Divides by 60 and pads each part below 10 with a leading zero, e.g. 75 gives "01:15" and 605
     * gives "10:05". A first part of 100 or more prints all of its digits.
     */
    public static String getTimeStr(int time_g) {
        int h = time_g / 60;
        int m = time_g % 60;
        return SBUtil.getNewSB().append(h >= 10 ? String.valueOf(h) : "0" + h).append(":").append(m >= 10 ? String.valueOf(m) : "0" + m).toString();
    }

}
