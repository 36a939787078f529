/*
 * Holds the fields read from a vehicle licence. Gson can fill them from recognition JSON, using
 * the keys in the SerializedName annotations, or the constructor can copy them from a VehicleInfo;
 * the caller then adds the path of the source image. The getters format the data for display: one
 * builds a labelled multi-line text block, and two rewrite the compact yyyyMMdd dates as
 * yyyy-MM-dd.
 */
package com.bramevan.housekeeper.module.ui.identify.vehicle;

import com.google.gson.annotations.SerializedName;
import com.ym.vehicle.vo.VehicleInfo;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.TimeUtils;

public class VehicleBaseInfo extends BaseInfo {
    @SerializedName("Name")
    public String mName;    // 所有人
    @SerializedName("CardNo")
    public String mCardNo;  // 车牌号码
    @SerializedName("Addr")
    public String mAddr; // 地址
    @SerializedName("IssueDate")
    public String mIssueDate;           // 发证日期
    @SerializedName("VehicleType")
    public String mVehicleType;  // 车辆类型（行驶证）：车辆类型
    @SerializedName("UseCharacte")
    public String mUseCharacte;// 使用性质
    @SerializedName("Model")
    public String mModel;    // 品牌型号
    @SerializedName("Vin")
    public String mVin;      // 车辆识别代码
    @SerializedName("EnginePN")
    public String mEnginePN; // 发动机号码
    @SerializedName("RegisterDate")
    public String mRegisterDate;//	注册日期

    /**
     * Callers set this after the fields are filled, so the source image stays with the data; the
     * recognition values themselves do not supply it.
     */
    private String imagePath;

    /**
     * Each of the ten lines is "label：value" plus a newline, in a fixed order; a null field is
     * appended as the word null.
     */
    public String getVehicleText() {
        return new StringBuffer()
                .append("号牌号码：").append(mCardNo).append("\n")
                .append("车辆类型：").append(mVehicleType).append("\n")
                .append("所有人：").append(mName).append("\n")
                .append("住址：").append(mAddr).append("\n")
                .append("使用性质：").append(mUseCharacte).append("\n")
                .append("品牌型号：").append(mModel).append("\n")
                .append("车辆识别代码：").append(mVin).append("\n")
                .append("发动机号码：").append(mEnginePN).append("\n")
                .append("注册日期：").append(mRegisterDate).append("\n")
                .append("发证日期：").append(mIssueDate).append("\n").toString();
    }

    public String getRegisterDateConvert() {
        try {
            // Parses with the yyyyMMdd pattern and formats with yyyy-MM-dd; if either step throws,
            // the raw stored value is returned unchanged.
            return TimeUtils.millis2String(TimeUtils.string2Millis(mRegisterDate, "yyyyMMdd"), "yyyy-MM-dd");
        } catch (Exception e) {
            return mRegisterDate;
        }
    }

    public String getIssueDate() {
        try {
            // Same conversion and fallback as getRegisterDateConvert, applied to the issue date.
            return TimeUtils.millis2String(TimeUtils.string2Millis(mIssueDate, "yyyyMMdd"), "yyyy-MM-dd");
        } catch (Exception e) {
            return mIssueDate;
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Copies the ten fields one to one, as for the VehicleInfo the gallery path gets from
     * OcrEngine; imagePath stays null until set, and a null argument throws NullPointerException
     * at the first getter.
     */
    public VehicleBaseInfo(VehicleInfo vehicleInfo) {
        mName = vehicleInfo.getName();
        mCardNo = vehicleInfo.getCardNo();
        mAddr = vehicleInfo.getAddress();
        mIssueDate = vehicleInfo.getIssuaedate();
        mVehicleType = vehicleInfo.getVechieleType();
        mUseCharacte = vehicleInfo.getUseCharace();
        mModel = vehicleInfo.getModel();
        mVin = vehicleInfo.getVin();
        mEnginePN = vehicleInfo.getEngine_pn();
        mRegisterDate = vehicleInfo.getRegisterdate();
    }
}
