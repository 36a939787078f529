/*
 * App update information from the server. isNeedUpgrade compares the installed version name with
 * mVer. getAppInfo builds an HTML summary from mVer, the size and mAppInfo, and getAppSize
 * supplies that size converted from bytes to megabytes.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.AppUtils;
import com.zt.baseapp.utils.ConstUtils;
import com.zt.baseapp.utils.ConvertUtils;
import com.zt.baseapp.utils.NumberUtils;

public class UpgradeInfo extends BaseInfo {

    @SerializedName("AppInfo")
    public String mAppInfo;
    @SerializedName("AppName")
    public String mAppName;
    @SerializedName("AppSize")
    public long mAppSize;
    @SerializedName("AppUrl")
    public String mAppUrl;
    @SerializedName("CreateTime")
    public String mCreateTime;
    @SerializedName("Ignore")
    public boolean mIgnore;
    @SerializedName("Ver")
    public String mVer;
    @SerializedName("VerID")
    public int mVerID;

    /**
     * Both version names lose their dots, are padded with one "0" when shorter than three
     * characters, and are compared as integers. For example, installed "1.2" becomes "12" and then
     * "120", while server "1.2.1" becomes "121", so true is returned. A parse failure or a null
     * mVer is swallowed and gives false.
     */
    public boolean isNeedUpgrade() {
        boolean ret = false;
        try {
            //去掉"."空格
            String mVerName = AppUtils.getAppInfo(AppContext.getContext()).getVersionName().replaceAll("\\.", "").trim();
            // Padding is applied only once, so "1" becomes "10" and still has two digits.
            mVerName = mVerName.length() < 3 ? mVerName + "0" : mVerName;
            //当前版本
            int curVer = Integer.parseInt(mVerName);

            String mServiceVerName = mVer.replaceAll("\\.", "");
            mServiceVerName = mServiceVerName.length() < 3 ? mServiceVerName + "0" : mServiceVerName;
            //服务器版本
            int serviceVer = Integer.parseInt(mServiceVerName);

            if (serviceVer > curVer) {
                ret = true;
            }
        } catch (Exception o_O) { }

        return ret;
    }

    /**
     * Values are concatenated as they are, so a null mVer or mAppInfo appears as the text null.
     */
    public String getAppInfo() {
        return "<p>\n" +
                "\t<strong><span style=\"line-height:1;font-size:9px;\">最新版本</span></strong><span style=\"line-height:1;font-size:9px;\">："+mVer+"</span> \n" +
                "</p>\n" +
                "<p>\n" +
                "\t<strong><span style=\"line-height:1;font-size:9px;\">新版本大小</span></strong><span style=\"line-height:1;font-size:9px;\">：</span><span style=\"line-height:1;\"></span><span style=\"line-height:1;font-size:9px;\">"+getAppSize()+"MB</span> \n" +
                "</p>\n" +
                "<p>\n" +
                "\t<strong><span style=\"line-height:1;font-size:9px;\">更新内容</span></strong><span style=\"line-height:1;font-size:9px;\">：</span> \n" +
                "</p>\n" +
                "<p>\n" +
                "\t<span style=\"line-height:1;font-size:9px;\">"+mAppInfo+"</span> \n" +
                "</p>";
    }

    /**
     * Converts the byte count to MB and keeps two decimals; if conversion throws, the raw byte
     * count is returned as text instead.
     */
    public String getAppSize() {
        try {
            double num = NumberUtils.keepPrecision(ConvertUtils.byte2MemorySize(mAppSize, ConstUtils.MemoryUnit.MB), 2);
            return String.valueOf(num);
        } catch (Exception o_O) {
            return String.valueOf(mAppSize);
        }
    }
}
