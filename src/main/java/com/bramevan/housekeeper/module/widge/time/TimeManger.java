/*
 * Captures the current moment once, on construction, into public year, month, day, hour and minute
 * fields. It then builds the zero-padded label lists that the picker dialogs feed to their wheels.
 * Range methods return inclusive lists of two-digit strings, and the limit variants stop at
 * today's month or day when asked about the current year or month. getMaxDay and getWeek use a
 * Calendar to find the month length and the weekday. curMonthAndDay uses the same label pattern as
 * the detail dialog's day list, so that label can be selected there.
 */
package com.bramevan.housekeeper.module.widge.time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeManger {
    private static final String FORMAT = "%02d";
    /**
     * Month, day and weekday label; must stay identical to the pattern in
     * DetailTimeDateDialog.getMonthAndDayList so that preselection finds a match.
     */
    private static final String FORMATS = "%s月%s日\t\t%s";

    public static final String AM = "上午";
    public static final String PM = "下午";

    private static final int MIN_YEAR = 1900;
    private static final int MIN_MONTH = 1;
    private static final int MAX_MONTH = 12;
    private static final int MIN_DAY = 1;
    private static final int MIN_HOUR = 0;
    private static final int MAX_HOUR = 23;
    private static final int MAX_HALF_HOUR = 11;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;

    /**
     * Index 0 is Sunday and 6 is Saturday, matching the switch in getWeek.
     */
    private String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public int curYear;
    public int curMonth;
    public int curDay;
    public int curHour;
    /**
     * Hour on a 12-hour clock, 0 to 11, read together with curAmAndPm.
     */
    public int curHalfHour;
    public int curMinute;
    public String curMonthAndDay;
    public String curAmAndPm;



    public TimeManger() {
        initData(System.currentTimeMillis());
    }

    private void initData(long millis) {
        boolean isSecond;
        // Values below 10,000,000,000 are taken as seconds and scaled to milliseconds, so
        // 1,700,000,000 becomes 1,700,000,000,000; the constructor passes
        // System.currentTimeMillis(), which is above the threshold.
        if (millis < 10000000000L) {
            isSecond = true;
        } else {
            isSecond = false;
        }
        long time = isSecond ? millis * 1000 : millis;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.setTimeInMillis(time);

        curYear = c.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to get 1 through 12.
        curMonth = c.get(Calendar.MONTH) + 1;
        curDay = c.get(Calendar.DATE);

        //时分
        curHour = c.get(Calendar.HOUR_OF_DAY);
        curHalfHour = curHour;
        curMinute = c.get(Calendar.MINUTE);

        curMonthAndDay = String.format(FORMATS, getFormat(curMonth), getFormat(curDay), getWeek(curYear, curMonth, curDay));

        int amAndPm = c.get(Calendar.AM_PM);
        if (amAndPm == Calendar.AM) {
            curAmAndPm = AM;
        }

        if (amAndPm == Calendar.PM) {
            curAmAndPm = PM;
            // For PM hours this subtracts 12 (MAX_HALF_HOUR + 1), so 14 becomes 2.
            curHalfHour = curHalfHour - (MAX_HALF_HOUR + 1);
        }

    }

    public List<String> getMoreYearList() {
        return getList(MIN_YEAR, curYear + 1000);
    }

    public List<String> getLimitYearList() {
        return getList(MIN_YEAR, curYear);
    }

    public List<String> getMonthList() {
        return getList(MIN_MONTH, MAX_MONTH);
    }

    public List<String> getLimitMonth(int year) {
        // Only the current year is capped at the current month; any other year gets all twelve.
        int maxMonth = year == curYear ? curMonth : MAX_MONTH;
        return getList(MIN_MONTH, maxMonth);
    }

    public List<String> getLimitDay(int year, int month) {
        int maxDay = getMaxDay(year, month);
        // The cap applies only when both year and month are current; otherwise the real month
        // length is used.
        maxDay = year == curYear && month == curMonth ? curDay : maxDay;
        return getList(MIN_DAY, maxDay);
    }

    public List<String> getDayList(int year, int month) {
        return getList(MIN_DAY, getMaxDay(year, month));
    }

    public List<String> getHourList() {
        return getList(MIN_HOUR, MAX_HOUR);
    }

    public List<String> getMinuteList() {
        return getList(MIN_MINUTE, MAX_MINUTE);
    }

    public String getFormat(int times) {
        return String.format(FORMAT, times);
    }

    private List<String> getList(int mixDate, int maxDate) {
        List<String> list = new ArrayList<>();
        // Bounds are inclusive, so getList(1, 12) gives "01" through "12"; four-digit years such
        // as 1900 pass through the padding unchanged.
        for (int i = mixDate; i < maxDate + 1; i++) {
            list.add(String.format(FORMAT, i));
        }
        return list;
    }

    private int getMaxDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // The day is set to 1 so that a current day such as 31 cannot roll a shorter month over
        // into the next one when the fields are resolved; getActualMaximum then gives 29 for
        // February of a leap year.
        c.set(Calendar.DATE, MIN_DAY);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public String getWeek(int year, int month, int dayOfMonth) {
        String week = null;
        Calendar c = Calendar.getInstance();
        // Year, month and day are set on a fresh Calendar; the current hour and minute stay in
        // place but do not affect the weekday.
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7).
        int week_1 = c.get(Calendar.DAY_OF_WEEK);

        switch (week_1) {
            case Calendar.MONDAY:
                week = weeks[1];
                break;
            case Calendar.TUESDAY:
                week = weeks[2];
                break;
            case Calendar.WEDNESDAY:
                week = weeks[3];
                break;
            case Calendar.THURSDAY:
                week = weeks[4];
                break;
            case Calendar.FRIDAY:
                week = weeks[5];
                break;
            case Calendar.SATURDAY:
                week = weeks[6];
                break;
            case Calendar.SUNDAY:
                week= weeks[0];
                break;
        }

        return week;

    }


}
