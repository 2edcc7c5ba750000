/*
 * Mutable value object for one position result: user, building and floor, x/y coordinates,
 * accuracy, nearest device, time stamp, text info and angle. It computes nothing; the defaults
 * below mark a result that has not been filled in.
 */
package com.altetor.sdk.locate;

/**
 * 定位结果
 */
public final class JSPosition {
    private String userID = "";
    /**
     * -1 until set, unlike the numeric fields below, which start at 0.
     */
    private int errorCode = -1;
    /**
     * Starts as the string "0", while the other string fields start as ""; no setter rejects null.
     */
    private String buildID = "0";
    private int floorID;
    private double xMeters;
    private double yMeters;
    private int accuracy;
    private String nearestDeviceID = "";
    private long timeStampMillisecond;
    private String info = "";
    private int angle;

    public final String getUserID() {
        return userID;
    }

    public final void setUserID(String userID) {
        this.userID = userID;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final String getBuildID() {
        return buildID;
    }

    public final void setBuildID(String buildID) {
        this.buildID = buildID;
    }

    public final int getFloorID() {
        return floorID;
    }

    public final void setFloorID(int floorID) {
        this.floorID = floorID;
    }

    public final double getxMeters() {
        return xMeters;
    }

    public final void setxMeters(double xMeters) {
        this.xMeters = xMeters;
    }

    public final double getyMeters() {
        return yMeters;
    }

    public final void setyMeters(double yMeters) {
        this.yMeters = yMeters;
    }

    public final int getAccuracy() {
        return accuracy;
    }

    public final void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public final String getNearestDeviceID() {
        return nearestDeviceID;
    }

    public final void setNearestDeviceID(String nearestDeviceID) {
        this.nearestDeviceID = nearestDeviceID;
    }

    public final long getTimeStampMillisecond() {
        return timeStampMillisecond;
    }

    public final void setTimeStampMillisecond(long timeStampMillisecond) {
        this.timeStampMillisecond = timeStampMillisecond;
    }

    public final String getInfo() {
        return info;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final void setAngle(int angle) {
        this.angle = angle;
    }
}
