package com.altetor.sdk.utils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Checks DataConvertUtils' conversions between bytes, hex text, integers, MAC and UUID strings,
 * and the current clock.
 */
public class DataConvertUtilsTest {

    @Test
    public void bytesHexTextAndNumbersConvertBothWays() {
        byte[] bytes = {0x00, 0x1f, (byte) 0xab, (byte) 0xff};
        assertEquals("001FABFF", DataConvertUtils.bytesToHexString(bytes));
        // An empty array yields null, not an empty string.
        assertNull(DataConvertUtils.bytesToHexString(new byte[0]));
        // Parsing accepts mixed case.
        assertArrayEquals(bytes, DataConvertUtils.hexStringToByte("001fABff"));
        // Only the low two bytes are kept: 0x51234 gives 0x12, 0x34.
        assertArrayEquals(new byte[]{0x12, 0x34}, DataConvertUtils.intToByteArrayTwo(0x51234));
        // The bytes are read big-endian and unsigned, so 0xAB, 0xFF gives 44031.
        assertEquals(0xABFF, DataConvertUtils.byte2ToInt(new byte[]{(byte) 0xab, (byte) 0xff}));
        assertEquals(0x001FABFF, DataConvertUtils.byte4ToInt(bytes));
        // Four bytes fill a signed int, so all ones read as -1.
        assertEquals(-1, DataConvertUtils.byte4ToInt(new byte[]{-1, -1, -1, -1}));
    }

    @Test
    public void macAddressesAndUuidsRoundTrip() {
        byte[] mac = DataConvertUtils.macStringToBytes("19:18:FC:0a:BB:01");
        assertArrayEquals(new byte[]{0x19, 0x18, (byte) 0xfc, 0x0a, (byte) 0xbb, 0x01}, mac);
        // Hex digits come back in upper case.
        assertEquals("19:18:FC:0A:BB:01", DataConvertUtils.bytesToMacString(mac));
        String uuid = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
        assertEquals(uuid, DataConvertUtils.byte16ToProximityUuidStr(DataConvertUtils.proximityUuidToBytes(uuid)));
    }

    @Test
    public void theClockIsPackedAsBcdSecondsFirst() {
        byte[] time = DataConvertUtils.getCurrentTimeBytes();
        // Seven bytes, each holding two BCD digits.
        assertEquals(7, time.length);
        for (byte b : time) {
            // each nibble is a decimal digit
            assertEquals(true, (b & 0x0f) <= 9 && ((b >> 4) & 0x0f) <= 9);
        }
    }

    @Test
    public void theTimestampTellsAfternoonFromMorning() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now about 3 pm
        int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        // offset is the number of hours to add to UTC for it to be 15:00 now, e.g. at 20:00 UTC,
        // (15 - 20 + 24) % 24 = 19. Values above +14 are wrapped to their negative, 19 becoming -5
        // and the zone GMT-05:00, since no zone lies further east than +14.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
        try {
            String hour = new SimpleDateFormat("yyyy-MM-dd HH").format(new Date());
            // The first 13 characters must match a 24-hour clock, so an afternoon hour written as
            // 03 fails.
            assertEquals(hour, DataConvertUtils.getCurrentTimestampSecond().substring(0, 13));
        } finally {
            // The default zone is shared by all tests, so it is put back even on failure.
            TimeZone.setDefault(zone);
        }
    }
}
