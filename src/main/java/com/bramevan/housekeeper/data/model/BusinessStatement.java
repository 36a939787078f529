/*
 * Business report summary read from JSON. It splits order counts, amounts and ratios between
 * members and non-members and between new and old customers, and adds totals and two time-based
 * ranking lists. Counts are ints and the Bili fields are floats. Money amounts and output value
 * arrive as strings, so any arithmetic on them needs parsing first.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class BusinessStatement extends BaseInfo {

    /**
     * MemberBiLi : 0
     * MemberOrderAmount : 0
     * MemberOrderBili : 0
     * MemberOrderCount : 0
     * NewCustomerAmount : 844
     * NewCustomerBili : 9.3
     * NewCustomerCount : 1
     * NewCustomerOrderBili : 75
     * NotMemberBiLi : 100
     * NotMemberOrderAmount : 844
     * NotMemberOrderBili : 12
     * NotMemberOrderCount : 3
     * OldCustomerAmount : 0
     * OldCustomerBili : 0
     * OldCustomerCount : 0
     * OldCustomerOrderBili : 0
     * OutputValue : 11190
     * OutputValueRankingList : [{"RealSum":"1110.00","Time":"05-25 14:00"},{"RealSum":"1110.00","Time":"05-18 11:00"},{"RealSum":"120.00","Time":"04-25 14:00"}]
     * RealAmount : 1320
     * RevenueRankingList : [{"RealSum":"1110.00","Time":"05-25 14:00"},{"RealSum":"1110.00","Time":"05-18 11:00"},{"RealSum":"120.00","Time":"04-25 14:00"}]
     * TotalOrderCount : 9
     */

    @SerializedName("MemberBiLi")
    public float mMemberBiLi;
    /**
     * Amount fields such as this one are strings, unlike the int counts and float Bili values
     * around them.
     */
    @SerializedName("MemberOrderAmount")
    public String mMemberOrderAmount;
    @SerializedName("MemberOrderBili")
    public float mMemberOrderBili;
    @SerializedName("MemberOrderCount")
    public int mMemberOrderCount;
    @SerializedName("NewCustomerAmount")
    public String mNewCustomerAmount;
    @SerializedName("NewCustomerBili")
    public float mNewCustomerBili;
    @SerializedName("NewCustomerCount")
    public int mNewCustomerCount;
    @SerializedName("NewCustomerOrderBili")
    public float mNewCustomerOrderBili;
    @SerializedName("NotMemberBiLi")
    public float mNotMemberBiLi;
    @SerializedName("NotMemberOrderAmount")
    public String mNotMemberOrderAmount;
    @SerializedName("NotMemberOrderBili")
    public float mNotMemberOrderBili;
    @SerializedName("NotMemberOrderCount")
    public int mNotMemberOrderCount;
    @SerializedName("OldCustomerAmount")
    public String mOldCustomerAmount;
    @SerializedName("OldCustomerBili")
    public float mOldCustomerBili;
    @SerializedName("OldCustomerCount")
    public int mOldCustomerCount;
    @SerializedName("OldCustomerOrderBili")
    public float mOldCustomerOrderBili;
    @SerializedName("OutputValue")
    public String mOutputValue;
    @SerializedName("RealAmount")
    public String mRealAmount;
    @SerializedName("TotalOrderCount")
    public int mTotalOrderCount;
    /**
     * Both ranking lists share the RankingListBean element type.
     */
    @SerializedName("OutputValueRankingList")
    public List<RankingListBean> mOutputValueRankingList;
    @SerializedName("RevenueRankingList")
    public List<RankingListBean> mRevenueRankingList;

    /**
     * Static nested entry that, unlike the outer class, does not extend BaseInfo; both its sum and
     * its time are kept as strings.
     */
    public static class RankingListBean {
        /**
         * RealSum : 1110.00
         * Time : 05-25 14:00
         */

        @SerializedName("RealSum")
        public  String mRealSum;
        @SerializedName("Time")
        public  String mTime;
    }


}
