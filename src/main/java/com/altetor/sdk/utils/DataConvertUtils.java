/*
 * Static helpers that convert between bytes, hex text, MAC and beacon UUID strings, big-endian
 * integers and current-time formats. The text parsers strip separators at fixed positions and pass
 * the remaining digits to hexStringToByte, while the formatters build on bytesToHexString. The
 * time helpers read the device clock in its default time zone.
 */
package com.altetor.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 数据转换帮助类
 */

public class DataConvertUtils {

    /**
     * Packs a value from 0 to 99 as BCD, with the tens in the high nibble: 45 becomes 0x45.
     */
    private static byte toBcd(byte value) {
        return (byte)((byte)((value & 0xFF) % 10) | (byte)((value / 10 & 0xFF) << 4));
    }

    /**
     * Accepts either case; any other character gives -1.
     */
    private static byte hexCharToValue(char hexChar){

        return "0123456789ABCDEF".indexOf(hexChar) > -1 ?
                (byte)"0123456789ABCDEF".indexOf(hexChar) :
                (byte)"0123456789abcdef".indexOf(hexChar);
    }

    /**
     * 将byte数据转换成16进制的字符串
     * @param byte16 16进制数
     * @return 字符串
     */
    public static String byte16ToProximityUuidStr(byte[] byte16){

        // Needs at least 16 bytes and lays out the 32 hex digits as 8-4-4-4-12; null or empty
        // input makes the substring call throw.
        String hexStr = bytesToHexString(byte16);
        return hexStr.substring(0, 8) + "-" +
                hexStr.substring(8, 12) + "-" +
                hexStr.substring(12, 16) + "-" +
                hexStr.substring(16, 20) + "-" +
                hexStr.substring(20, 32);
    }

    /**
     * byte转成int
     */
    public static int byte2ToInt(byte[] bytes){

        // Big-endian: {0x01, 0x02} gives 258. Bytes past the second are ignored, and fewer than
        // two bytes throw.
        int i = 0;
        for(int j = 0;; j++){
            if (j >= 2)
                return i;

            i = i + ((bytes[j] & 0xFF) << 8 * (1 - j));
        }
    }

    /**
     * 4个字节（大端）转成int
     */
    public static int byte4ToInt(byte[] bytes){

        int i = 0;
        for(int j = 0;; j++){

            if (j >= 4)
                return i;

            // Big-endian, so a first byte of 0x80 or more gives a negative result; for example,
            // four 0xFF bytes give -1.
            i = i + ((bytes[j] & 0xFF) << 8 * (3 - j));
        }
    }

    /**
     * 字节数组转成String
     * @param src
     */
    public static String bytesToHexString(byte[] src){

        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null rather than an empty string.
        if (src == null || src.length <= 0)
            return null;
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single digits so that each byte takes exactly two uppercase characters: {0x0A,
            // 0xFF} gives "0AFF".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv.toUpperCase());
        }
        return stringBuilder.toString();
    }

    /**
     * 转成Mac地址
     * @param bytes 要转mac的数据
     */
    public static String bytesToMacString(byte[] bytes){

        String str = bytesToHexString(bytes);
        // Needs at least six bytes; any extra bytes are dropped.
        return str.substring(0, 2) + ":" +
                str.substring(2, 4) + ":" +
                str.substring(4, 6) + ":" +
                str.substring(6, 8) + ":" +
                str.substring(8, 10) + ":" +
                str.substring(10, 12) + "";
    }

    /**
     * 拿到当前的时间戳
     */
    public static byte[] getCurrentTimeBytes(){

        Calendar calendar = Calendar.getInstance();
        int timestamp_year      = calendar.get(Calendar.YEAR) - 2000; //YEAR
        int timestamp_month     = calendar.get(Calendar.MONTH) + 1; //MONTH
        int timestamp_day       = calendar.get(Calendar.DAY_OF_MONTH); //DAY
        int timestamp_week      = calendar.get(Calendar.DAY_OF_WEEK); //WEEK
        int timestamp_hour      = calendar.get(Calendar.HOUR_OF_DAY); //HOUR
        int timestamp_minute    = calendar.get(Calendar.MINUTE); //MINUTE
        int timestamp_second    = calendar.get(Calendar.SECOND); //SECOND

        // Seven BCD bytes in reverse order, from seconds at index 0 up to the year minus 2000 at
        // index 6. At 14:05:09, indexes 2 to 0 hold 0x14, 0x05 and 0x09. The week value is
        // Calendar's 1 (Sunday) to 7 (Saturday).
        byte[] timeBytes = new byte[7];
        timeBytes[6] = toBcd((byte)timestamp_year);
        timeBytes[5] = toBcd((byte)timestamp_month);
        timeBytes[4] = toBcd((byte)timestamp_day);
        timeBytes[3] = toBcd((byte)timestamp_week);
        timeBytes[2] = toBcd((byte)timestamp_hour);
        timeBytes[1] = toBcd((byte)timestamp_minute);
        timeBytes[0] = toBcd((byte)timestamp_second);

        return timeBytes;
    }

    /**
     * 获取年-月-日
     */
    public static String getCurrentTimestampDay(){

        // A new formatter is made on each call because SimpleDateFormat instances are not safe to
        // share between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate =  new Date(System.currentTimeMillis());
        String str = sdf.format(curDate);
        return  str;
    }

    /**
     * 获取时间戳-毫秒数
     */
    public static long getCurrentTimestampMillisecond(){

        return System.currentTimeMillis();
    }

    /**
     * 获取年-月-日 小时：分钟：秒
     */
    public static String  getCurrentTimestampSecond(){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate =  new Date(System.currentTimeMillis());
        String str = sdf.format(curDate);
        return  str;
    }

    /**
     * 16进制表示的字符串转换为字节数组
     * @param s string
     * @return byte[] 字节数组
     */
    public static byte[] hexStringToByte(String s){
        // Each byte takes two characters, high nibble first, so a trailing odd character is
        // ignored: "0aFF" gives {0x0A, 0xFF}.
        byte[] baKeyword = new byte[s.length() / 2];
        char[] charArray = s.toCharArray();
        for(int i = 0; i < baKeyword.length; i++) {
            baKeyword[i] = (byte) (0xff & (hexCharToValue(charArray[(i << 1)]) << 4) | hexCharToValue(charArray[((i << 1) + 1)]));
        }
        return baKeyword;
    }

    /**
     * 转bytes
     * @param values
     */
    public static byte[] intToByteArrayTwo(int values){
        byte[] buffer = new byte[2];
        // Keeps only the low 16 bits, big-endian, so it inverts byte2ToInt for 0 to 65535: 258
        // gives {0x01, 0x02}.
        buffer[0] = (byte) (values >> 8);
        buffer[1] = (byte) values;

        return buffer;
    }

    /**
     * 字符串转成mac地址
     * @param mac
     */
    public static byte[] macStringToBytes(String mac){
        byte[] result = new byte[6];
        byte[] source = new byte[6 * 2];
        int macIndex = 0;
        try {
            byte[] raw = mac.getBytes("ISO-8859-1");
            for (int i = 0; i < raw.length; i++) {
                // Positions 2, 5, 8, 11 and 14 are the separators of a form such as
                // AA:BB:CC:DD:EE:FF, whatever character sits there; at most 12 digits are kept.
                if (i == 2 || i == 5 || i == 8 || i == 11 || i == 14) {
                    //跳过分隔符
                } else if (macIndex < source.length) {
                    source[macIndex] = raw[i];
                    ++macIndex;
                }
            }
            String inputStr = new String(source, "ISO-8859-1");

            result = hexStringToByte(inputStr);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 将字符串转成UUID字节数组
     * @param s
     */
    public static byte[] proximityUuidToBytes(String s){

        byte[] ret = new byte[16];
        byte[] ret1 = new byte[32];

        try {
            byte[] str = s.getBytes("ISO-8859-1");

            for (int i = 0, j = 0; i < str.length; i++) {
                // Skips the hyphen positions of the 36-character 8-4-4-4-12 form, which makes it
                // the inverse of byte16ToProximityUuidStr; up to 32 digits are kept.
                if (i == 8 || i == 13 || i == 18 || i == 23) {
                    //跳过分隔符
                } else if (j < ret1.length) {
                    ret1[j] = str[i];
                    ++j;
                }
            }

            ret = hexStringToByte(new String(ret1, "ISO-8859-1"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
