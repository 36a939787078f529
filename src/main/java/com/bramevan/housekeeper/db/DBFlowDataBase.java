/*
 * Declares two static constants: the string NAME and the int VERSION.
 */
package com.bramevan.housekeeper.db;

public class DBFlowDataBase {
    public static final String NAME = "ZTDataBase";

    public static final int VERSION = 18;
}
