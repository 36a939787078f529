/*
 * Stand-in for the YM vehicle licence video OCR SDK's VehicleInfo, not the original
 * library: the recognised text as GBK bytes.
 */
package com.ym.cc.vehicle.vo;

public class VehicleInfo {

    private final byte[] charInfo;

    public VehicleInfo(byte[] charInfo) {
        this.charInfo = charInfo;
    }

    public byte[] getCharInfo() {
        return charInfo;
    }
}
