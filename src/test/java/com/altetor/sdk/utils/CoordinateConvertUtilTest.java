package com.altetor.sdk.utils;

import com.altetor.sdk.entity.JSLatLng;
import com.altetor.sdk.locate.JSPosition;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Checks CoordinateConvertUtil.indoorCoord2LatLng by turning its result back into web Mercator
 * metres and measuring how one indoor metre moves there.
 */
public class CoordinateConvertUtilTest {
    /**
     * Half the equator's length in web Mercator metres, the span of 180 degrees of longitude.
     */
    private static final double R = 20037508.34;

    private static JSLatLng convert(String building, double x, double y) {
        JSPosition position = new JSPosition();
        position.setBuildID(building);
        position.setxMeters(x);
        position.setyMeters(y);
        return CoordinateConvertUtil.indoorCoord2LatLng(position);
    }

    /** Back to web Mercator metres: {x, y}. */
    private static double[] mercator(JSLatLng latLng) {
        double x = latLng.getLongitude() * R / 180;
        // Inverts the Mercator latitude formula: ln(tan(45° + lat/2)) in radians is turned into
        // degrees, then scaled to metres like longitude.
        double y = Math.log(Math.tan((90 + latLng.getLatitude()) * Math.PI / 360)) / (Math.PI / 180) * R / 180;
        return new double[]{x, y};
    }

    @Test
    public void building5MapsIndoorMetresToTheMapTurned20Degrees() {
        JSLatLng origin = convert("5", 20, 30);
        assertEquals(120.7, origin.getLongitude(), 0.1);
        assertEquals(31.2, origin.getLatitude(), 0.1);
        double[] o = mercator(origin);
        // one metre along indoor x, and along indoor y (which points the other way)
        double[] east = mercator(convert("5", 21, 30));
        double[] north = mercator(convert("5", 20, 31));
        double angle = Math.toRadians(20);
        // One indoor metre along x is one Mercator metre at 20 degrees, (cos 20°, sin 20°), about
        // (0.940, 0.342).
        assertEquals(Math.cos(angle), east[0] - o[0], 1e-3);
        assertEquals(Math.sin(angle), east[1] - o[1], 1e-3);
        assertEquals(Math.sin(angle), north[0] - o[0], 1e-3);
        // Along indoor y the step is (sin 20°, -cos 20°), about (0.342, -0.940).
        assertEquals(-Math.cos(angle), north[1] - o[1], 1e-3);

        // the same holds on both sides of the projection's origin (8.09 m along x)
        double[] left = mercator(convert("5", 8, 30));
        double[] right = mercator(convert("5", 8.2, 30));
        assertEquals(0.2 * Math.cos(angle), right[0] - left[0], 1e-3);
        assertEquals(0.2 * Math.sin(angle), right[1] - left[1], 1e-3);

        JSLatLng other = convert("26000", 20, 30);
        // Building 26000 yields the same latitude for the same metres.
        assertEquals(origin.getLatitude(), other.getLatitude(), 0);
        // An unknown building gives null.
        assertNull(convert("7", 20, 30));
    }
}
