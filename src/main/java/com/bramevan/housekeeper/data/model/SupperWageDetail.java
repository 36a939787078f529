/*
 * Wage model holding current-month and current-year WageDetail summaries plus per-month WageBean
 * lists for this year and last year, all filled by Gson. WageDetail keeps commission and
 * performance figures split into sales and construction, each by product value, special goods and
 * vehicle count, along with stored-value and punch-card figures. getWageCells flattens one
 * WageDetail into an ordered list of WageCell rows for display.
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

public class SupperWageDetail extends BaseInfo {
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
     * A key missing from the JSON leaves a double at 0.0, an int at 0 and mSort null; mWage and
     * mSort are read but are not placed in any cell.
     */
    public static class WageDetail extends BaseInfo {
        //销售产值提成
        @SerializedName("SaleShopTypeTiCheng")
        public double mSaleShopTypeTiCheng;
        //销售产值
        @SerializedName("SaleShopTypePerformance")
        public double mSaleShopTypePerformance;
        //销售特殊商品提成
        @SerializedName("SaleSpecialShopTiCheng")
        public double mSaleSpecialShopTiCheng;
        //销售特殊商品业绩
        @SerializedName("SaleSpecialShopPerformance")
        public double mSaleSpecialShopPerformance;
        //销售台数提成
        @SerializedName("SaleCarNumberTiCheng")
        public double mSaleCarNumberTiCheng;
        //销售台数
        @SerializedName("SaleCarNumberNum")
        public int mSaleCarNumberNum;
        //施工产值提成
        @SerializedName("ShiGongShopTypeTiCheng")
        public double mShiGongShopTypeTiCheng;
        //施工产值
        @SerializedName("ShiGongShopTypePerformance")
        public double mShiGongShopTypePerformance;
        //施工特殊商品提成
        @SerializedName("ShiGongSpecialShopTiCheng")
        public double mShiGongSpecialShopTiCheng;
        //施工特殊商品业绩
        @SerializedName("ShiGongSpecialShopPerformance")
        public double mShiGongSpecialShopPerformance;
        //施工台数提成
        @SerializedName("ShiGongCarNumberTiCheng")
        public double mShiGongCarNumberTiCheng;
        //施工台数
        @SerializedName("ShiGongCarNumberNum")
        public int mShiGongCarNumberNum;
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
        //组别
        @SerializedName("Sort")
        public String mSort;

        /**
         * Builds twelve cells in a fixed order: three sales rows, three construction rows,
         * stored-value card, punch card, then base pay, deductions, allowance and commission
         * total. Commission rows carry a subtitle with the performance formatted by
         * NumberUtils.priceFormat or the plain vehicle count.
         */
        public List<WageCell> getWageCells() {
            List<WageCell> cells = new ArrayList<>();

            // Sales and construction rows reuse the same labels for special goods and vehicle
            // counts, so only the position in the list tells which group a row belongs to.
            cells.add(new WageCell("销售产值提成", mSaleShopTypeTiCheng
                    , "业绩:" + NumberUtils.priceFormat(mSaleShopTypePerformance)));
            cells.add(new WageCell("特殊商品提成", mSaleSpecialShopTiCheng
                    , "业绩:" + NumberUtils.priceFormat(mSaleSpecialShopPerformance)));
            // The vehicle count is an int, so Integer.toString prints it without decimals; for
            // example, 3 becomes "台数:3".
            cells.add(new WageCell("台数提成", mSaleCarNumberTiCheng
                    , "台数:" + Integer.toString(mSaleCarNumberNum)));

            cells.add(new WageCell("施工产值提成", mShiGongShopTypeTiCheng
                    , "业绩:" + NumberUtils.priceFormat(mShiGongShopTypePerformance)));
            cells.add(new WageCell("特殊商品提成", mShiGongSpecialShopTiCheng
                    , "业绩:" + NumberUtils.priceFormat((mShiGongSpecialShopPerformance))));
            cells.add(new WageCell("台数提成", mShiGongCarNumberTiCheng
                    , "台数:" + Integer.toString(mShiGongCarNumberNum)));

            cells.add(new WageCell("储值卡", mCZTiCheng, "业绩:" + NumberUtils.priceFormat(mCZPerformance)));
            cells.add(new WageCell("计次卡", mJCTiCheng, "业绩:" + NumberUtils.priceFormat(mJCPerformance)));

            // The last four rows carry an amount only, with null in place of the subtitle.
            cells.add(new WageCell("基本工资", mBasePay, null));
            cells.add(new WageCell("扣款", mDeductions, null));
            // The reward amount mReward is shown under the allowance label.
            cells.add(new WageCell("补贴", mReward, null));
            cells.add(new WageCell("提成合计", mTotalTiCheng, null));

            return cells;
        }
    }
}
