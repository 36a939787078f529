/*
 * JSON model of a customer's income. It has two detail lists that share the Income row type, each
 * row holding a name and a real amount as text. The total amount is also a string, while the three
 * counts are ints that default to 0 when absent.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CusomerIncome extends BaseInfo {
    @SerializedName("IncomeCZDetailed")
    public List<Income> mIncomeCZDetailed;
    @SerializedName("IncomeJCDetailed")
    public List<Income> IncomeJCDetailed;
    @SerializedName("IncomeAmount")
    public String mIncomeAmount;
    @SerializedName("IncomeCZNum")
    public int mIncomeCZNum;
    @SerializedName("IncomeJCNum")
    public int mIncomeJCNum;
    @SerializedName("IncomeCardCount")
    public int mIncomeCardCount;

    /**
     * A single detail row; both its values stay unparsed strings.
     */
    public static class Income {
        @SerializedName("Name")
        public String mName;
        @SerializedName("RealAmount")
        public String mRealAmount;
    }
}
