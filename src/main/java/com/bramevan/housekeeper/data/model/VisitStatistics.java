/*
 * Gson model of overall visit counts, overdue, unhandled, handled and invalid, with the completion
 * ratio held as a string.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class VisitStatistics extends BaseInfo{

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

}
