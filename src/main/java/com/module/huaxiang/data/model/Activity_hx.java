package com.module.huaxiang.data.model;

/**
 * A marketing activity as listed in reports, store lists and a staff member's activities.
 */
public class Activity_hx {
    public String id;
    public String name;
    public String imgUrl;
    public double money;
    public String qrCodeUrl;   //员工推广二维码
    public int manCount;        //参与人数（活动报表）
    public int intentionCount;  //意向客户
    public int conversionCount; //转化客户
    /**
     * Selection on the select-activity screen; not sent by the server.
     */
    public boolean checked;
}
