/*
 * Stand-in for the YM driving licence OCR SDK's JiazInfo, not the original library: the fields
 * read from one licence image. The text is a JSON object with the keys the app's LicenseBaseInfo
 * maps (Num, Name, Sex, Nation, Addr, Birt, Issue, DrivingType, RegisterDate, ValidPeriod).
 */
package com.ymjz.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class JiazInfo {

    /**
     * 1 when a licence was read, 0 when none was.
     */
    private final int recognState;
    private final String text;
    private JSONObject fields = new JSONObject();

    /**
     * Text that is null or not a JSON object reads as no licence.
     */
    public JiazInfo(String text) {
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
        this.text = text;
    }

    public int getYMrecognState() {
        return recognState;
    }

    public String getIDText() {
        return text;
    }

    public String getYMname() {
        return fields.optString("Name");
    }

    public String getYMcardNo() {
        return fields.optString("Num");
    }

    public String getYMsex() {
        return fields.optString("Sex");
    }

    public String getYMbirthday() {
        return fields.optString("Birt");
    }

    public String getYMaddress() {
        return fields.optString("Addr");
    }

    public String getYMissuaedate() {
        return fields.optString("Issue");
    }

    public String getYMvalidperiod() {
        return fields.optString("ValidPeriod");
    }

    public String getYMnation() {
        return fields.optString("Nation");
    }

    public String getYMdrivingType() {
        return fields.optString("DrivingType");
    }

    public String getYMregisterDate() {
        return fields.optString("RegisterDate");
    }
}
