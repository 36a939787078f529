/*
 * Stand-in for the YM vehicle licence OCR SDK's VehicleInfo, not the original library: the answer
 * for one vehicle licence image. The stand-in engine is not authorised, so the state is 8 and
 * every field is empty.
 */
package com.ym.vehicle.vo;

public class VehicleInfo {

    private static final int NOT_AUTHORISED = 8;

    /**
     * 1 when a licence was read; 8 when the engine is not authorised.
     */
    public int getYMRecognState() {
        return NOT_AUTHORISED;
    }

    public String getName() {
        return "";
    }

    public String getCardNo() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getIssuaedate() {
        return "";
    }

    public String getVechieleType() {
        return "";
    }

    public String getUseCharace() {
        return "";
    }

    public String getModel() {
        return "";
    }

    public String getVin() {
        return "";
    }

    public String getEngine_pn() {
        return "";
    }

    public String getRegisterdate() {
        return "";
    }
}
