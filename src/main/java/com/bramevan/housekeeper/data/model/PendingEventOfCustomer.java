/*
 * Holds one reminder event for a customer and derives display values from its reminder date.
 * getRemindTime normalises the raw time to a yyyy-MM-dd string. getRemainDay, isOverdue and
 * getTitle each measure a day span from that string to now, and the last two also compare the raw
 * time in milliseconds with the current time.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.ConstUtils;
import com.zt.baseapp.utils.TimeUtils;

public class PendingEventOfCustomer extends BaseInfo {
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("EventName")
    public String mEventName;
    @SerializedName("ProjectID")
    public String mProjectID;
    @SerializedName("ProjectName")
    public String mProjectName;
    @SerializedName("Card")
    public String mCard;
    @SerializedName("Amount")
    public String mAmount;
    @SerializedName("RemindTime")
    public String mRemindTime;
    @SerializedName("EventID")
    public int mEventID;
    @SerializedName("HuiFangType")
    public int mHuiFangType;
    //下次公里数
    @SerializedName("NextMileageInterval")
    public String mNextMileageInterval;

    @SerializedName("ExpireDate")
    public String mExpireDate;

    /**
     * Parses mRemindTime and reformats it as yyyy-MM-dd. If parsing or formatting throws, the raw
     * value is returned unchanged.
     */
    public String getRemindTime() {
        String string = mRemindTime;

        try {
            string = TimeUtils.millis2String(TimeUtils.string2Millis(mRemindTime), "yyyy-MM-dd");
        } catch (Exception e) {

        }

        return string;
    }

    /**
     * Applies the same conversion as getRemindTime, but to mExpireDate.
     */
    public String getExpireDate() {
        String string = mExpireDate;
        try {
            string = TimeUtils.millis2String(TimeUtils.string2Millis(mExpireDate), "yyyy-MM-dd");
        } catch (Exception e) {

        }

        return string;
    }

    /**
     * Returns the day span as text, for example "3", or an empty string when any step throws.
     */
    public String getRemainDay() {

        try {
            String remindTime = getRemindTime();

            long day = TimeUtils.getTimeSpanByNow(remindTime, ConstUtils.TimeUnit.DAY, "yyyy-MM-dd");
            return day + "";
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Has no try block, so an exception from TimeUtils reaches the caller. Returns true only when
     * the raw time is before now and the day span is above zero.
     */
    public boolean isOverdue() {
        String remindTime = getRemindTime();

        long day = TimeUtils.getTimeSpanByNow(remindTime, ConstUtils.TimeUnit.DAY, "yyyy-MM-dd");

        long nowTimeMills = TimeUtils.getNowTimeMills();
        long date = TimeUtils.string2Millis(mRemindTime);
        if (date < nowTimeMills && day > 0) {
            return true;
        }

        return false;

    }

    /**
     * Picks a label in a fixed order: overdue first, then a span of exactly 0, then the first of
     * 7, 15 or 30 that the span does not exceed, and otherwise the span with a suffix. For
     * example, a time not before now with a span of 10 gives "15日内提醒". Any exception gives an
     * empty string.
     */
    public String getTitle() {

        try {
            String remindTime = getRemindTime();

            long day = TimeUtils.getTimeSpanByNow(remindTime, ConstUtils.TimeUnit.DAY, "yyyy-MM-dd");

            long nowTimeMills = TimeUtils.getNowTimeMills();
            long date = TimeUtils.string2Millis(mRemindTime);
            if (date < nowTimeMills && day > 0) {
                return "已逾期";
            } else if (day == 0) {
                return "今日提醒";
            } else if (day <= 7) {
                return "7日内提醒";
            } else if (day <= 15) {
                return "15日内提醒";
            } else if (day <= 30) {
                return "30日内提醒";
            } else {
                return day + "日內提醒";
            }


        } catch (Exception e) {

        }
        return "";

    }
}
