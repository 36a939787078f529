/*
 * Gson model of visit figures for one type: type ID and name, overdue, handled, invalid and
 * unhandled counts, customer count, and a completion ratio held as a string rather than a number.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class VisitHuiFangType extends BaseInfo{

    @SerializedName("Type")
    public int mType;
    @SerializedName("TypeName")
    public String mTypeName;
    @SerializedName("Overdue")
    public int mOverdue;
    @SerializedName("Handled")
    public int mHandled;
    @SerializedName("Invalid")
    public int mInvalid;
    @SerializedName("UnHandled")
    public int mUnHandled;
    @SerializedName("CompletionRatio")
    public String mCompletionRatio;
    @SerializedName("CustomerCount")
    public int mCustomerCount;
}
