package com.zt.baseapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time conversions in the device's time zone. The default pattern is
 * "yyyy-MM-dd HH:mm:ss". Parsing text that does not fit the pattern throws
 * IllegalArgumentException, so callers can fall back to the raw text.
 */
public class TimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private TimeUtils() {
    }

    public static String millis2String(long millis) {
        return millis2String(millis, DEFAULT_PATTERN);
    }

    public static String millis2String(long millis, String pattern) {
        return date2String(new Date(millis), pattern);
    }

    public static long string2Millis(String time) {
        return string2Millis(time, DEFAULT_PATTERN);
    }

    public static long string2Millis(String time, String pattern) {
        return string2Date(time, pattern).getTime();
    }

    public static Date string2Date(String time, String pattern) {
        if (time == null) throw new IllegalArgumentException("time is null");
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("\"" + time + "\" does not match " + pattern, e);
        }
    }

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static long getNowTimeMills() {
        return System.currentTimeMillis();
    }

    public static Date getNowTimeDate() {
        return new Date();
    }

    public static String getNowTimeString() {
        return getNowTimeString(DEFAULT_PATTERN);
    }

    public static String getNowTimeString(String pattern) {
        return millis2String(getNowTimeMills(), pattern);
    }

    /**
     * Whole units between the two times, whichever comes first; e.g. 1.9 days gives 1.
     */
    public static long getTimeSpan(long millis0, long millis1, ConstUtils.TimeUnit unit) {
        return Math.abs(millis0 - millis1) / unit.millis;
    }

    /**
     * Whole units between time and now, both read with pattern. With "yyyy-MM-dd" both are
     * midnights, so today gives 0 and yesterday or tomorrow gives 1.
     */
    public static long getTimeSpanByNow(String time, ConstUtils.TimeUnit unit, String pattern) {
        return getTimeSpan(string2Millis(getNowTimeString(pattern), pattern), string2Millis(time, pattern), unit);
    }

    /**
     * Today 00:00:00 in millis.
     */
    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        startOfDay(calendar);
        return calendar.getTimeInMillis();
    }

    /**
     * Today 00:00:00 in the default pattern, e.g. "2017-06-05 00:00:00".
     */
    public static String getTodayStart() {
        return millis2String(getTodayStartMillis());
    }

    /**
     * The first day of the current month at 00:00:00, in pattern.
     */
    public static String getMothStart(String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startOfDay(calendar);
        return date2String(calendar.getTime(), pattern);
    }

    /**
     * 1 January of the current year at 00:00:00, in pattern.
     */
    public static String getCurrYearStart(String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        startOfDay(calendar);
        return date2String(calendar.getTime(), pattern);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDay() {
        return getNowTimeString(DAY_PATTERN);
    }

    /**
     * The date the given number of days after date, as "yyyy-MM-dd".
     */
    public static String getFormatDateAfter(Date date, int days) {
        return date2String(addDate(date, days), DAY_PATTERN);
    }

    /**
     * The last day of the month (1-12) of the year, as "yyyy-MM-dd", e.g. 2016, 2 gives
     * "2016-02-29".
     */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return date2String(calendar.getTime(), DAY_PATTERN);
    }

    /**
     * Now plus the given number of days, in millis.
     */
    public static long getMillisAfter(int days) {
        return addDate(getNowTimeDate(), days).getTime();
    }

    /**
     * The date moved by the given number of calendar days (negative moves back).
     */
    public static Date addDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Calendar days from date1 to date2, ignoring the time of day: negative when date2 is
     * earlier. E.g. today 23:00 to tomorrow 01:00 gives 1.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        startOfDay(c1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        startOfDay(c2);
        // Rounded, so a daylight-saving hour between the two midnights does not lose a day.
        return (int) Math.round((c2.getTimeInMillis() - c1.getTimeInMillis()) / (double) ConstUtils.TimeUnit.DAY.millis);
    }

    private static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
