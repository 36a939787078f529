/*
 * Gson model comparing new and old customers: counts arrive as ints, while amounts and ratios stay
 * as the strings the JSON carries, so callers parse or format them.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class NewOldCustomerContrast extends BaseInfo {


    /**
     * NewCustomerAmount : 38111.75500000
     * NewCustomerBili : 7.3%
     * TotalCustomerCount : 8107
     * OldCustomerCount : 6772
     * OldCustomerOrderBili : 77.6%
     * TotalCustomerAmount : 519533.14800000
     * OldCustomerAmount : 481421.39300000
     * NewCustomerCount : 1953
     * NewCustomerOrderBili : 22.4%
     * OldCustomerBili : 92.7%
     */

    @SerializedName("NewCustomerAmount")
    public String mNewCustomerAmount;
    /**
     * Ratios come as text with a percent sign, as in the 7.3% sample above, so numeric use means
     * stripping the sign before parsing.
     */
    @SerializedName("NewCustomerBili")
    public String mNewCustomerBili;
    @SerializedName("TotalCustomerCount")
    public int mTotalCustomerCount;
    @SerializedName("OldCustomerCount")
    public int mOldCustomerCount;
    @SerializedName("OldCustomerOrderBili")
    public String mOldCustomerOrderBili;
    /**
     * Amounts keep their full decimal text, such as 519533.14800000, because these fields are
     * Strings rather than numbers.
     */
    @SerializedName("TotalCustomerAmount")
    public String mTotalCustomerAmount;
    @SerializedName("OldCustomerAmount")
    public String mOldCustomerAmount;
    @SerializedName("NewCustomerCount")
    public int mNewCustomerCount;
    @SerializedName("NewCustomerOrderBili")
    public String mNewCustomerOrderBili;
    @SerializedName("OldCustomerBili")
    public String mOldCustomerBili;
}
