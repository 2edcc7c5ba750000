/*
 * Converts between millisecond timestamps, Date objects and formatted strings. Each call makes a
 * new SimpleDateFormat in the default time zone.
 */
package com.cy.parking.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {


    /**
     * 获取当前时间戳(毫秒)
     */
    public static final  long getCurrentTimestamp() {
        return new Date().getTime();
    }


    /**
     * 获取时间戳对应的时间字符串
     * @return 若timestamp不合法,则返回空字符串
     */
    public static String getStrByStamp(long timestamp,String format){
        SimpleDateFormat sdf;
        String sd = "";
        // Zero is accepted here and formats as the epoch, unlike getTimeStrByTimestamp, which
        // gives an empty string for zero.
        if(timestamp>=0){
            sdf = new SimpleDateFormat(format);
            sd = sdf.format(new Date(timestamp));
        }
        return sd;
    }

    /**
     * 获取时间字符串对应的时间戳
     */
    public static final long getTimestampByTimeStr(String s){
        // Text that does not parse becomes Date(0), so this returns 0. getTimeStrByTimestamp then
        // turns that 0 into an empty string.
        return getTimeByString(s).getTime();
    }

    /**
     * 获取时间戳对应的时间字符串
     */
    public static String getTimeStrByTimestamp(long timestamp, String format) {
        SimpleDateFormat sdf;
        String sd = "";
        // Zero and negative timestamps give an empty string.
        if (timestamp > 0) {
            sdf = new SimpleDateFormat(format);
            sd = sdf.format(new Date(timestamp));
        }
        return sd;
    }

    /**
     * 获取时间戳对应的时间字符串,默认格式为yyyy-MM-dd HH:mm
     */
    public static String getTimeStrByTimestamp(long timestamp) {
        return TimeUtil.getTimeStrByTimestamp(timestamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * 根据字符串获取date
     * @param format 的format格式
     */
    public static Date getTimeByString(String s,String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date=null;
        try {
            date=sdf.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
            // A failed parse returns the epoch rather than null.
            date=new Date(0);
        }
        return date;
    }

    /**
     * 根据字符串获取date,默认格式为yyyy-MM-dd HH:mm:ss
     */
    public static Date getTimeByString(String s) {
        return getTimeByString(s,"yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 根据date获取时间字符串
     * @param format 的format格式
     */
    public static  String getTimeStrByDate(Date date,String format){
        String s="";
        // A null date gives an empty string.
        if(date!=null){
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat(format);
            s=simpleDateFormat.format(date);
        }
        return s;
    }

}
