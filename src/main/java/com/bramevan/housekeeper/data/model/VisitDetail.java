/*
 * Gson model of one visit's date string, content text and a list of project names as plain
 * strings.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class VisitDetail extends BaseInfo {

    @SerializedName("VisitDate")
    public String mVisitDate;
    @SerializedName("Content")
    public String mContent;
    @SerializedName("Projects")
    public List<String> mProjects;
}
