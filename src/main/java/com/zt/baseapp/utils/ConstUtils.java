package com.zt.baseapp.utils;

/**
 * Units used by TimeUtils and ConvertUtils, each with its size in the base unit.
 */
public class ConstUtils {

    private ConstUtils() {
    }

    /**
     * Time units in milliseconds.
     */
    public enum TimeUnit {
        DAY(24 * 60 * 60 * 1000L);

        final long millis;

        TimeUnit(long millis) {
            this.millis = millis;
        }
    }

    /**
     * Memory units in bytes.
     */
    public enum MemoryUnit {
        MB(1024 * 1024L);

        final long bytes;

        MemoryUnit(long bytes) {
            this.bytes = bytes;
        }
    }
}
