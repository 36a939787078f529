package com.module.huaxiang.data.model;

/**
 * A staff member's activity assignment. Its user fields open the staff detail screen.
 */
public class StaffSend {
    public String id;
    public String userId;
    public String userName;
    public String storeId;
}
