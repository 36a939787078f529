package com.zt.baseapp.utils;

/**
 * Unit conversions.
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * A byte count expressed in the given unit, e.g. 1572864 bytes in MB is 1.5.
     */
    public static double byte2MemorySize(long byteNum, ConstUtils.MemoryUnit unit) {
        return (double) byteNum / unit.bytes;
    }
}
