/*
 * Bundles one customer with their car as the two parts of a detail response, which
 * CustomerViewModel splits into separate streams.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerDetail extends BaseInfo {
    @SerializedName("Customer")
    public Customer mCustomer;
    @SerializedName("CustomerCar")
    public CustomerCar mCustomerCar;

    /**
     * A static nested record for a single named column value, with its two IDs and its type text.
     */
    public static class Column extends BaseInfo {
        @SerializedName("ID")
        public int mID;
        @SerializedName("ColumnID")
        public int mColumnID;
        @SerializedName("Type")
        public String mType;
        @SerializedName("ColumnValue")
        public String mColumnValue;
        @SerializedName("ColumnName")
        public String mColumnName;
    }

}
