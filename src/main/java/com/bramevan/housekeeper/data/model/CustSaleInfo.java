/*
 * JSON model of one sale. No field carries @SerializedName, so Gson matches each JSON key to the
 * field name exactly, including its capitalization.
 */
package com.bramevan.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CustSaleInfo extends BaseInfo {
    public double TotalNum;
    public double Total;
    public String CarCode;
    public String Themileage;
    public String GroupName;
    public String CardCode;
    public List<ShopListItem> ShopList;
    public String SaleTime;
    public String OrderId;
    public double RealAmount;
    public String PayDetails;
}
