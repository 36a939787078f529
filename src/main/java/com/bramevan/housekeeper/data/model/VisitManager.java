/*
 * Gson model of visit figures for one employee: ID and name, overdue, unhandled, handled and
 * invalid counts, customer count and a completion ratio held as a string. It has the same count
 * fields as VisitHuiFangType, keyed by employee instead of type.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 主管回访对象
 */

public class VisitManager extends BaseInfo{

    @SerializedName("EmployeeID")
    public int mEmployeeID;
    @SerializedName("EmployeeName")
    public String mEmployeeName;
    @SerializedName("Overdue")
    public int mOverdue;
    @SerializedName("UnHandled")
    public int mUnHandled;
    @SerializedName("Handled")
    public int mHandled;
    @SerializedName("Invalid")
    public int mInvalid;
    @SerializedName("CompletionRatio")
    public String mCompletionRatio;
    @SerializedName("CustomerCount")
    public int mCustomerCount;
}
