/*
 * Response shape pairing a list of parking records with a list of advertisement entries.
 */
package com.cy.parking.data.retdata;

import com.cy.parking.data.AdInfo;
import com.cy.parking.data.ParkPageInfo;

import java.util.List;

public class ParkingPageRet {
    public List<ParkPageInfo> parkingInfo;
    public List<AdInfo> advertising;
}
