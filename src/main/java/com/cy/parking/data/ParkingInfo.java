/*
 * Holds one car park's listing data: id, name, address, payFree, berth total and empty counts kept
 * as strings, free time, telephone and an x/y position, plus a checked flag.
 */
package com.cy.parking.data;

public class ParkingInfo {

    public int id;
    public String name;
    public String parkingAddress;
    public int payFree;
    public String berthNumTotal;
    public String berthNumEmpty;
    public String freeTime;
    public String telphone;
    public double posx;
    public double posy;

    public boolean checked;

}
