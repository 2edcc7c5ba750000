/*
 * Converts an indoor metre position to latitude and longitude for two hard-coded building ids, and
 * returns null for any other building. The point is shifted against a scaled origin, rotated by a
 * fixed angle and offset into Web Mercator metres. It is then unprojected to degrees.
 */
package com.altetor.sdk.utils;

import com.altetor.sdk.entity.JSLatLng;
import com.altetor.sdk.entity.ProjectionPoint;
import com.altetor.sdk.locate.JSPosition;

/**
 * 坐标转换工具类
 */
public class CoordinateConvertUtil {

    /**
     * 米制坐标转经纬度
     * @param position 室内米制坐标
     * @return 经纬度，不支持的建筑返回null
     */
    public static JSLatLng indoorCoord2LatLng(JSPosition position){

        JSLatLng latLng = new JSLatLng();
        // The position and its build id must be non-null; ids are compared as strings.
        if(position.getBuildID().equals("5") || position.getBuildID().equals("26000")){
            ProjectionPoint pp=new ProjectionPoint();

            pp.setOriginX(70.6);
            pp.setOriginY(-82.04);

            pp.setMercatorX(13439286.31);
            pp.setMercatorY(3667152.95);
            pp.setRotation(20);
            pp.setScaleX(0.1145475372279496);
            pp.setScaleY(0.11376564277588169);

            ProjectionPoint sc = new ProjectionPoint();
            sc.setX(position.getxMeters());
            sc.setY(-position.getyMeters());
            ProjectionPoint dest=new ProjectionPoint(sc);

            double deltax,deltay;
            // The pivot is the origin scaled into the same units as the point, and the point
            // becomes a vector from that pivot.
            pp.setX(pp.getOriginX()*pp.getScaleX());
            pp.setY(pp.getOriginY()*pp.getScaleY());
            sc.setX(sc.getX()-pp.getX());
            sc.setY(sc.getY()-pp.getY());
            //按旋转角度旋转相对原点的向量
            if(sc.getX()==0){
                if(sc.getY()>0){
                    deltax=0.017453292519943295*pp.getRotation()+Math.PI/2;
                    deltay=Math.sqrt(Math.pow(sc.getX(),2)+Math.pow(sc.getY(),2));
                    dest.setX(deltay*Math.cos(deltax));
                    dest.setY(deltay*Math.sin(deltax));
                }else if(sc.getY()<0){
                    deltax=0.017453292519943295*pp.getRotation()-Math.PI/2;
                    deltay=Math.sqrt(Math.pow(sc.getX(),2)+Math.pow(sc.getY(),2));
                    dest.setX(deltay*Math.cos(deltax));
                    dest.setY(deltay*Math.sin(deltax));
                }
            }else{
                // Polar rotation: the vector's angle is increased by the rotation in radians
                // (degrees times pi/180) and its length is kept. Example: the vector (1, 0) with
                // rotation 20 gives (0.940, 0.342).
                deltax=0.017453292519943295*pp.getRotation()+ Math.atan2(sc.getY(),sc.getX());
                deltay=Math.sqrt(Math.pow(sc.getX(),2)+Math.pow(sc.getY(),2));
                dest.setX(deltay*Math.cos(deltax));
                dest.setY(deltay*Math.sin(deltax));
            }
            deltax=pp.getMercatorX()+dest.getX();
            deltay=pp.getMercatorY()+dest.getY();
            dest.setX(deltax);
            dest.setY(deltay);
            dest.setMercatorX(dest.getX());
            dest.setMercatorY(dest.getY());
            ProjectionPoint res=new ProjectionPoint(dest);

            //墨卡托坐标转经纬度
            res.setLongitude(dest.getMercatorX()/20037508.34*180);
            res.setLatitude((Math.atan(Math.exp(dest.getMercatorY()/20037508.34*180* Math.PI/180)) * 2 - Math.PI / 2) * 57.29577951308232094);
            latLng.setLatitude(res.getLatitude());
            latLng.setLongitude(res.getLongitude());
        } else {
            latLng = null;
        }

        return latLng;
    }
}
