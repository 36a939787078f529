/*
 * Line item of a shop order with price, quantity and discount, whose TypeID code maps to a Chinese
 * category label.
 */
package com.bramevan.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

public class ShopListItem extends BaseInfo {
    public double Discount;
    public int IsPackage;//是否是选装包 0不是 1是
    public double Num;
    public double OglPrice;
    public double Price;//单价
    public String ShopCode;
    public String ShopName;
    public String TypeID;

    /**
     * Maps TypeID "0" to "3" onto description, service item, stock part and add-on item labels;
     * any other code gives an empty string, and a null TypeID throws NullPointerException.
     */
    public String getTypeName(){
        if(TypeID.equals("0")){
            return "描述";
        }else if(TypeID.equals("1")){
            return "服务项目";
        }else if(TypeID.equals("2")){
            return "库存配件";
        }else if(TypeID.equals("3")){
            return "附加项目";
        }
        return "";
    }

}
