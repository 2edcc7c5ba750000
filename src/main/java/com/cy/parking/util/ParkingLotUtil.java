/*
 * Turns a fixed table of coordinate pairs into a list of DPoint objects. The list is built on the
 * first request and kept for later calls.
 */
package com.cy.parking.util;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class ParkingLotUtil {
    private static List<DPoint> dPoints;//区域数据
    /**
     * Each row holds longitude then latitude. The last row repeats the first, and repeated rows
     * are kept as separate points.
     */
    private static final double[][] AllPoints = new double[][]{
            {113.350198,23.008569},{113.349704,23.008697},{113.349028,23.008737},{113.348622,23.008705},{113.347334,23.008728},{113.346766,23.008634},{113.345154,23.008535},
            {113.345154,23.008535},{113.345205,23.006380},{113.345302,23.005571},{113.346433,23.004163},{113.346433,23.004163},{113.346433,23.004163},{113.346433,23.004163},{113.346433,23.004163},
            {113.344983,23.002945},{113.346464,23.001049},{113.348185,23.001983},{113.348185,23.001983},{113.349871,23.003277},{113.351389,23.004442},{113.351389,23.004442},
            {113.351647,23.004733},{113.351899,23.005158},{113.351985,23.005612},{113.351958,23.006131},{113.351909,23.006328},{113.351774,23.006581},{113.351435,23.007069},
            {113.351371,23.007139},{113.352637,23.007998},{113.353141,23.009084},{113.351539,23.009679},{113.350198,23.008569},
    };


    public static List<DPoint> getDPoints() {
        // The list is built only once, and every caller gets the same list object, so a change
        // made by one caller is seen by all.
        if (dPoints == null) {
            dPoints = new ArrayList();
            int length = AllPoints.length;
            for (int i = 0; i < length; i++) {
                double[] xy = AllPoints[i];
                // Rows that do not hold exactly two values are skipped.
                if (xy.length == 2) {
                    DPoint point = new DPoint();
                    point.setLongitude(xy[0]);
                    point.setLatitude(xy[1]);
                    dPoints.add(point);
                }
            }
        }
        return dPoints;
    }






}
