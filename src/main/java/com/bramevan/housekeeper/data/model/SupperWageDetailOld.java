/*
 * Wage model with the same top-level fields as SupperWageDetail. Its WageDetail keeps single sales
 * and construction commission figures plus an achievement commission, instead of splitting them by
 * product value, special goods and vehicle count. getWageCells flattens it into display rows.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工资模型
 */

public class SupperWageDetailOld extends BaseInfo {
    //本月
    @SerializedName("MonthWageDetailed")
    public WageDetail mMonthWageDetailed;
    //本年
    @SerializedName("YearWageDetailed")
    public WageDetail mYearWageDetailed;
    //当年每月工资
    @SerializedName("ThisYearList")
    public List<WageBean> mThisYearList;
    //去年每月工资
    @SerializedName("LastYearList")
    public List<WageBean> mLastYearList;

    /**
     * Gson fills the fields, and any missing key leaves a zero; mWage and mSort are read, but
     * getWageCells does not show them.
     */
    public static class WageDetail extends BaseInfo {
        //销售提成
        @SerializedName("SaleTiCheng")
        public double mSaleTiCheng;
        //销售业绩
        @SerializedName("SalePerformance")
        public double mSalePerformance;
        //施工提成
        @SerializedName("ShiGongTiCheng")
        public double mShiGongTiCheng;
        //施工业绩
        @SerializedName("ShiGongPerformance")
        public double mShiGongPerformance;
        //业绩提成
        @SerializedName("AchievementTC")
        public double mAchievementTC;
        //业绩
        @SerializedName("AchievementPerformance")
        public double mAchievementPerformance;
        //计次卡提成
        @SerializedName("JCTiCheng")
        public double mJCTiCheng;
        //计次卡业绩
        @SerializedName("JCPerformance")
        public double mJCPerformance;
        //储值提成
        @SerializedName("CZTiCheng")
        public double mCZTiCheng;
        //储值业绩
        @SerializedName("CZPerformance")
        public double mCZPerformance;
        //基本工资
        @SerializedName("BasePay")
        public double mBasePay;
        //奖励
        @SerializedName("Reward")
        public double mReward;
        //扣款
        @SerializedName("Deductions")
        public double mDeductions;
        //提成合计
        @SerializedName("TotalTiCheng")
        public double mTotalTiCheng;
        //实发工资
        @SerializedName("Wage")
        public double mWage;
        //组别
        @SerializedName("Sort")
        public String mSort;

        /**
         * Returns nine cells: sales, construction and achievement commissions with priceFormat
         * performance subtitles, then stored-value and punch-card commissions, then base pay,
         * deductions, allowance taken from mReward, and commission total, each of the last four
         * with a null subtitle. For example, mSaleTiCheng 120 with mSalePerformance 3000 gives a
         * sales row with amount 120 and the subtitle "业绩:" followed by the formatted 3000.
         */
        public List<WageCell> getWageCells() {
            List<WageCell> cells = new ArrayList<>();

            cells.add(new WageCell("销售提成", mSaleTiCheng, "业绩:" + NumberUtils.priceFormat(mSalePerformance)));
            cells.add(new WageCell("施工提成", mShiGongTiCheng, "业绩:" + NumberUtils.priceFormat(mShiGongPerformance)));
            cells.add(new WageCell("业绩奖励", mAchievementTC, "业绩:" + NumberUtils.priceFormat(mAchievementPerformance)));

            cells.add(new WageCell("储值卡", mCZTiCheng, "业绩:" + NumberUtils.priceFormat(mCZPerformance)));
            cells.add(new WageCell("计次卡", mJCTiCheng, "业绩:" + NumberUtils.priceFormat(mJCPerformance)));

            cells.add(new WageCell("基本工资", mBasePay, null));
            cells.add(new WageCell("扣款", mDeductions, null));
            cells.add(new WageCell("补贴", mReward, null));
            cells.add(new WageCell("提成合计", mTotalTiCheng, null));

            return cells;
        }
    }
}
