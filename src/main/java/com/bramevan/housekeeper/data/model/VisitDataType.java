/*
 * Gson model with overdue and unhandled counts plus a Report list of per-type VisitHuiFangType
 * figures.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class VisitDataType extends BaseInfo {

    @SerializedName("Overdue")
    public int mOverdue;
    @SerializedName("UnHandled")
    public int mUnHandled;

    @SerializedName("Report")
    public List<VisitHuiFangType> mReport;

}
