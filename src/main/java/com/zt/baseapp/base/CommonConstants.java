package com.zt.baseapp.base;

/**
 * Interface fields are implicitly public static final, so any implementer can use these names
 * unqualified.
 */
public interface CommonConstants {
    String DEVICE_TYPE = "3"; // 1苹果 2微信 3安卓
    String BUGLY_ID = "YOUR_BUGLY_APP_ID";
}
