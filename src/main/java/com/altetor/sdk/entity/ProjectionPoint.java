/*
 * Plain mutable holder for eleven doubles describing one projected point: plane x/y, its origin,
 * Mercator x/y, rotation, x/y scale, and longitude/latitude. It performs no conversion between
 * these; every field starts at 0.0 and changes only through its setter or the copy constructor.
 */
package com.altetor.sdk.entity;

/**
 * 投影坐标点：平面坐标、原点、墨卡托坐标、旋转缩放和经纬度
 */
public final class ProjectionPoint {
    private double x;
    private double y;
    private double originX;
    private double originY;
    private double mercatorX;
    private double mercatorY;
    private double rotation;
    private double scaleX;
    private double scaleY;
    private double longitude;
    private double latitude;

    /**
     * Leaves all eleven fields at 0.0 for the caller to fill.
     */
    public ProjectionPoint() {
    }

    /**
     * Copies every field, all primitives, so the new point is independent of other; a null other
     * throws NullPointerException, and a field added to the class must also be copied here or
     * copies will keep it at 0.0.
     */
    public ProjectionPoint(ProjectionPoint other) {
        this.x = other.x;
        this.y = other.y;
        this.originX = other.originX;
        this.originY = other.originY;
        this.mercatorX = other.mercatorX;
        this.mercatorY = other.mercatorY;
        this.rotation = other.rotation;
        this.scaleX = other.scaleX;
        this.scaleY = other.scaleY;
        this.longitude = other.longitude;
        this.latitude = other.latitude;
    }

    public final double getX() {
        return x;
    }

    public final void setX(double x) {
        this.x = x;
    }

    public final double getY() {
        return y;
    }

    public final void setY(double y) {
        this.y = y;
    }

    public final double getOriginX() {
        return originX;
    }

    public final void setOriginX(double originX) {
        this.originX = originX;
    }

    public final double getOriginY() {
        return originY;
    }

    public final void setOriginY(double originY) {
        this.originY = originY;
    }

    public final double getMercatorX() {
        return mercatorX;
    }

    public final void setMercatorX(double mercatorX) {
        this.mercatorX = mercatorX;
    }

    public final double getMercatorY() {
        return mercatorY;
    }

    public final void setMercatorY(double mercatorY) {
        this.mercatorY = mercatorY;
    }

    public final double getRotation() {
        return rotation;
    }

    public final void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public final double getScaleX() {
        return scaleX;
    }

    public final void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public final double getScaleY() {
        return scaleY;
    }

    public final void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
