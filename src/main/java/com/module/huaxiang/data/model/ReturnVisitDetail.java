package com.module.huaxiang.data.model;

import java.util.List;

/**
 * A customer to call back after an activity, with the notes of earlier calls. type is the
 * outcome: "2" purchased, "3" no intention.
 */
public class ReturnVisitDetail {
    public String id;
    public String actName;
    public String licensePlate;
    public String phone;
    public String createDate;
    public String type;
    public Staff user;
    public List<Record> recordList;

    public static class Record {
        public String record;
        public String createDate;
    }
}
