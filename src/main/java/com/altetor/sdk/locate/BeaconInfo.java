/*
 * Holds one parsed beacon reading: proximity UUID, major, minor, RSSI, distance, building, floor,
 * nearest device id, and a timestamp used for expiry. The constructor gives every field a sentinel
 * value, so readers can tell unset fields from real ones.
 */
package com.altetor.sdk.locate;

import com.altetor.sdk.report.TxPowerCodec;

import java.io.Serializable;

public final class BeaconInfo implements Serializable, Cloneable {
    private int rssi;
    private int buildingId;
    private int floorId;
    private int distance;
    private int nearestDeviceId;
    private long timestamp;
    private String proximityUuid;
    private int major;
    private int minor;

    /**
     * Sets building, floor, nearest device, major, minor and distance to -1, RSSI to 100 and
     * timestamp to 0. BeaconFilter keeps only beacons whose RSSI is below zero, so a reading left
     * at 100 is discarded there.
     */
    public BeaconInfo() {
        super();
        this.buildingId = -1;
        this.floorId = -1;
        this.nearestDeviceId = -1;
        this.proximityUuid = "FALSE_PROXIMITY_UUID";
        this.major = -1;
        this.minor = -1;
        this.rssi = 100;
        this.distance = -1;
        this.timestamp = 0L;
    }

    public final void setDeviceName(String name) {}

    public final void setAddress(String address) {}

    public final void setProximityUuid(String uuid) {
        this.proximityUuid = uuid;
    }

    public final void setPowerLevel(TxPowerCodec level) {}

    public final int getDistance() {
        return distance;
    }

    /**
     * BeaconFilter.removeExpired compares this in milliseconds against the current time, so a
     * reading left at the default 0 counts as long expired.
     */
    public final long getTimestamp() {
        return timestamp;
    }

    public final int getBuildingId() {
        return buildingId;
    }

    public final int getFloorId() {
        return floorId;
    }

    public final int getNearestDeviceId() {
        return nearestDeviceId;
    }

    public final String getProximityUuid() {
        return proximityUuid;
    }

    public final void setTimestamp(long ts) {
        this.timestamp = ts;
    }

    /**
     * Object.clone makes a field-by-field copy; the only reference field is a String, which is
     * immutable. Returns null if cloning throws.
     */
    @Override
    public final Object clone() {
        BeaconInfo copy = null;
        try {
            copy = (BeaconInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * Delegates to Object.equals, so two instances are equal only when they are the same object,
     * which keeps it consistent with the inherited hashCode.
     */
    @Override
    public final boolean equals(Object other) {
        return super.equals(other);
    }

    public final void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public final void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public final int getMajor() {
        return major;
    }

    public final int getMinor() {
        return minor;
    }

    public final int getRssi() {
        return rssi;
    }

    public final void setNearestDeviceId(int id) {
        this.nearestDeviceId = id;
    }

    public final void setMajor(int major) {
        this.major = major;
    }

    public final void setMinor(int minor) {
        this.minor = minor;
    }

    public final void setAdvInterval(int interval) {}

    public final void setScanMode(int mode) {}

    public final void setDarkLevel(int level) {}

    public final void setTxPower(int power) {}

    public final void setRegionCode(int code) {}

    public final void setDistance(int distance) {
        this.distance = distance;
    }

    public final void setSignalFlag(int flag) {}

    public final void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
