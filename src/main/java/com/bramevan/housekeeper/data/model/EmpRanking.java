/*
 * One employee ranking entry: the name, the employee ID and the TiChengAmount as a number.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class EmpRanking extends BaseInfo {

    @SerializedName("EmployeeName")
    public String mEmployeeName;
    @SerializedName("EmployeeID")
    public int mEmployeeID;
    @SerializedName("TiChengAmount")
    public double mTiChengAmount;
}
