/*
 * A bill description line that extends Project with JSON-mapped account, assortment, content,
 * state and maintenance-order fields. BillInfo reads these from its describe list.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;

public class BillDescribe extends Project {

    /**
     * Defaults to the literal "描述" (description) on every new instance; unlike the fields below,
     * it has no JSON key mapping.
     */
    public String title = "描述";

    /**
     * Account : -1
     * AccountName : 无
     * Assortment : 1
     * AssortmentName : 实体店操作
     * Content : 描述
     * EditState : NULL
     * ID : 1
     * MaintenanceID : 0c1a2d23-1e4e-4d66-877a-d1d9cce780f4
     * State : 1
     */

    @SerializedName("Account")
    public int mAccount;
    @SerializedName("AccountName")
    public String mAccountName;
    @SerializedName("Assortment")
    public int mAssortment;
    @SerializedName("AssortmentName")
    public String mAssortmentName;
    @SerializedName("Content")
    public String mContent;
    @SerializedName("EditState")
    public String mEditState;
    @SerializedName("ID")
    public int mID;
    @SerializedName("MaintenanceID")
    public String mMaintenanceID;
    @SerializedName("State")
    public int mState;

}
