/*
 * Describes a package record read from JSON, with shop number, sale number, shop name and end
 * time.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.TimeUtils;

public class CustomerCardPackage extends BaseInfo {

    @SerializedName("ShopNum")
    public String mShopNum;
    @SerializedName("SaleNum")
    public String mSaleNum;
    @SerializedName("ShopName")
    public String mShopName;
    @SerializedName("EndTime")
    public String mEndTime;

    /**
     * Reparses mEndTime from the yyyy/MM/dd HH:mm:ss pattern and rewrites it as yyyy-MM-dd,
     * dropping the time of day; if the conversion throws, the raw text is returned instead.
     */
    public String getEndTime() {
        try {
            return TimeUtils.millis2String(TimeUtils.string2Millis(mEndTime, "yyyy/MM/dd HH:mm:ss"), "yyyy-MM-dd");
        } catch (Exception e) {
            return mEndTime;
        }
    }
}
