/*
 * Gson model for one row of an analysis report, keyed by a numeric ID with a display name.
 * RegistrationRate and InspectionRate arrive as quoted decimals such as "100.00" and "12.50" and
 * stay Strings. The five counts, for example CheckTotalCount 9 and CheckCarCount 8 in the sample,
 * map to ints.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class ReportAnalysisInfo extends BaseInfo {

    /**
     * ID : 14
     * RealName : 交车岗
     * RegistrationRate : 100.00
     * InspectionRate : 12.50
     * CheckTotalCount : 9
     * CheckCarCount : 8
     * UnqualifiedCount : 2
     * NotCheckedCount : 0
     * OtentialCount : 1
     */

    @SerializedName("ID")
    public int mID;
    @SerializedName("RealName")
    public String mRealName;
    @SerializedName("RegistrationRate")
    public String mRegistrationRate;
    @SerializedName("InspectionRate")
    public String mInspectionRate;
    @SerializedName("CheckTotalCount")
    public int mCheckTotalCount;
    @SerializedName("CheckCarCount")
    public int mCheckCarCount;
    @SerializedName("UnqualifiedCount")
    public int mUnqualifiedCount;
    @SerializedName("NotCheckedCount")
    public int mNotCheckedCount;
    @SerializedName("OtentialCount")
    public int mOtentialCount;
}
