/*
 * Stand-in for the YM vehicle licence OCR SDK's VehicleInfo, not the original library: the fields
 * read from one vehicle licence image. The text is a JSON object with the keys the app's
 * VehicleBaseInfo maps (Name, CardNo, Addr, IssueDate, VehicleType, UseCharacte, Model, Vin,
 * EnginePN, RegisterDate).
 */
package com.ym.vehicle.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleInfo {

    /**
     * 1 when a licence was read, 0 when none was.
     */
    private final int recognState;
    private JSONObject fields = new JSONObject();

    /**
     * Text that is null or not a JSON object reads as no licence.
     */
    public VehicleInfo(String text) {
        int state = 0;
        if (text != null) {
            try {
                fields = new JSONObject(text);
                state = 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.recognState = state;
    }

    public int getYMRecognState() {
        return recognState;
    }

    public String getName() {
        return fields.optString("Name");
    }

    public String getCardNo() {
        return fields.optString("CardNo");
    }

    public String getAddress() {
        return fields.optString("Addr");
    }

    public String getIssuaedate() {
        return fields.optString("IssueDate");
    }

    public String getVechieleType() {
        return fields.optString("VehicleType");
    }

    public String getUseCharace() {
        return fields.optString("UseCharacte");
    }

    public String getModel() {
        return fields.optString("Model");
    }

    public String getVin() {
        return fields.optString("Vin");
    }

    public String getEngine_pn() {
        return fields.optString("EnginePN");
    }

    public String getRegisterdate() {
        return fields.optString("RegisterDate");
    }
}
