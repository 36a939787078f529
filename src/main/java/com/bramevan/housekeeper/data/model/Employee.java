/*
 * An employee entry from JSON: real name, team name and integer ID.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Employee extends BaseInfo {

    @SerializedName("RealName")
    public String mRealName;
    @SerializedName("TeamName")
    public String mTeamName;
    @SerializedName("ID")
    public int mID;
}
