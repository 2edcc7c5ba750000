/*
 * Holds a beacon transmit power level; decode is the only way to build one.
 */
package com.altetor.sdk.report;

/**
 * 信标发射功率等级
 */
public final class TxPowerCodec {
    private final int level;

    private TxPowerCodec(int level) {
        this.level = level;
    }

    /**
     * 低3位为功率等级 0-7
     */
    public static TxPowerCodec decode(byte value) {
        // Example: 0x0D & 0x07 gives 5; bits above the low three, sign included, are dropped.
        return new TxPowerCodec(value & 0x07);
    }
}
