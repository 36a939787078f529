/*
 * Kinds of uploaded file, each carrying the integer code 1, 2 or 3 in value.
 */
package com.bramevan.housekeeper.data.model;

/**
 * 上传文件类型枚举
 */

public enum UpLoadFileType {
    DRIVING_LICENCE(1), VEHICLE_LICENCE(2), OTHER(3);

    public int value;

    private UpLoadFileType(int value) {
        this.value = value;
    }
}
