/*
 * Stand-in for the YM driving licence video OCR SDK's DrivingLicenseInfo, not the original
 * library: the recognised text as GBK bytes.
 */
package com.ym.cc.drivingl.vo;

public class DrivingLicenseInfo {

    private final byte[] charInfo;

    public DrivingLicenseInfo(byte[] charInfo) {
        this.charInfo = charInfo;
    }

    public byte[] getCharInfo() {
        return charInfo;
    }
}
