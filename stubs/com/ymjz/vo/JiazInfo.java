/*
 * Stand-in for the YM driving licence OCR SDK's JiazInfo, not the original library: the answer
 * for one licence image. The stand-in engine is not authorised, so the state is 8 and every
 * field is empty.
 */
package com.ymjz.vo;

public class JiazInfo {

    private static final int NOT_AUTHORISED = 8;

    /**
     * 1 when a licence was read; 8 when the engine is not authorised.
     */
    public int getYMrecognState() {
        return NOT_AUTHORISED;
    }

    public String getIDText() {
        return "";
    }

    public String getYMname() {
        return "";
    }

    public String getYMcardNo() {
        return "";
    }

    public String getYMsex() {
        return "";
    }

    public String getYMbirthday() {
        return "";
    }

    public String getYMaddress() {
        return "";
    }

    public String getYMissuaedate() {
        return "";
    }

    public String getYMvalidperiod() {
        return "";
    }

    public String getYMnation() {
        return "";
    }

    public String getYMdrivingType() {
        return "";
    }

    public String getYMregisterDate() {
        return "";
    }
}
