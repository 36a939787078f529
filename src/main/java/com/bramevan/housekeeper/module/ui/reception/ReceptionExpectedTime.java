/*
 * Computes an expected finish time, in epoch milliseconds, for the option the user picks from
 * sTimeNames, using a workday from 08:30 to 17:30. The current time is first moved into that
 * window: before 08:30 it moves to 08:30, and after 17:30 both bounds shift to tomorrow and the
 * time becomes tomorrow's 08:30. Option 0 adds the total duration of the reception's bill
 * products, options 1 to 6 add a fixed span, and options 7 to 9 add whole days. For options 0 to
 * 6, any time past 17:30 carries over to the next start of work.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.model.BillProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static java.util.Calendar.DATE;
import static java.util.Calendar.HOUR;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;

/**
 * 预计时间
 */

public class ReceptionExpectedTime {


    /**
     * A label's index is the type passed to getExpectedTime: 0 is the automatic estimate, 1 to 6
     * are spans from 30 minutes to 4 hours, and 7 to 9 are one to three days.
     */
    public static List<String> sTimeNames = new ArrayList<>(Arrays.asList("自动预计", "30分钟", "1小时", "1.5小时", "2小时", "3小时", "4小时", "1天", "2天", "3天"));

    /**
     * 计算预计时间
     */
    public static long getExpectedTime(int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        Calendar startCalendar = getStartWorkTime();
        Calendar offDutyCalendar = getOffDutyTime();
        //在上班时间前
        if (calendar.getTimeInMillis() < startCalendar.getTimeInMillis()) {
            // Before work starts, counting begins at 08:30 today.
            calendar.setTimeInMillis(startCalendar.getTimeInMillis());
        }
        //在下班后
        if (calendar.getTimeInMillis() > offDutyCalendar.getTimeInMillis()) {
            // After hours, both bounds move to tomorrow so the later overflow checks compare
            // against tomorrow's window.
            startCalendar.set(DATE, startCalendar.get(DATE) + 1);
            offDutyCalendar.set(DATE, offDutyCalendar.get(DATE) + 1);
            calendar.setTimeInMillis(startCalendar.getTimeInMillis());
        }

        switch (type) {
            case 0:
                // The sum is in minutes, since it is split into hours and minutes below.
                double time = getAllProductDuration();
                if (time < 60) {
                    // Calendar is lenient by default, so 50 minutes added at 10:20 rolls over to
                    // 11:10.
                    calendar.set(MINUTE, calendar.get(MINUTE) + (int) time);
                } else {

                    // Example: 150 minutes adds 2 hours and then 30 minutes.
                    calendar.set(HOUR, calendar.get(HOUR) + (int) (time / 60));
                    calendar.set(MINUTE, calendar.get(MINUTE) + (int) (time % 60));
                }

                if (calendar.getTimeInMillis() > offDutyCalendar.getTimeInMillis()) {

                    double timeOut = calendar.getTimeInMillis() - offDutyCalendar.getTimeInMillis();
                    // The overflow is counted in 7.5-hour blocks; for example, 3 hours past 17:30
                    // gives day 1 and remainder 3 hours, so the result is 11:30 on the next day.
                    int day = (int) Math.ceil(timeOut / (7.5 * 60 * 60 * 1000));
                    timeOut %= (7.5 * 60 * 60 * 1000);

                    startCalendar.set(DATE, startCalendar.get(DATE) + day);
                    calendar.setTimeInMillis(startCalendar.getTimeInMillis() + (long) timeOut);
                }
                break;
            case 1:
                calendar.set(MINUTE, calendar.get(MINUTE) + 30);
                // Example: 17:10 plus 30 minutes is 17:40, which is 10 minutes over, so the result
                // is 08:40 on the following day.
                if (calendar.getTimeInMillis() > offDutyCalendar.getTimeInMillis()) {
                    long timeOut = calendar.getTimeInMillis() - offDutyCalendar.getTimeInMillis();

                    // Only one day is added, so this carry-over assumes the overflow is shorter
                    // than a workday; the largest fixed span here is 4 hours.
                    startCalendar.set(DATE, startCalendar.get(DATE) + 1);
                    calendar.setTimeInMillis(startCalendar.getTimeInMillis() + timeOut);
                }
                break;


            case 2:
                calendar.set(HOUR, calendar.get(HOUR) + 1);
                if (calendar.getTimeInMillis() > offDutyCalendar.getTimeInMillis()) {
                    long timeOut = calendar.getTimeInMillis() - offDutyCalendar.getTimeInMillis();

                    startCalendar.set(DATE, startCalendar.get(DATE) + 1);
                    calendar.setTimeInMillis(startCalendar.getTimeInMillis() + timeOut);
                }
                break;
            case 3:
                calendar.set(HOUR, calendar.get(HOUR) + 1);
                calendar.set(MINUTE, calendar.get(MINUTE) + 30);
                if (calendar.getTimeInMillis() > offDutyCalendar.getTimeInMillis()) {
                    long timeOut = calendar.getTimeInMillis() - offDutyCalendar.getTimeInMillis();

                    startCalendar.set(DATE, startCalendar.get(DATE) + 1);
                    calendar.setTimeInMillis(startCalendar.getTimeInMillis() + timeOut);
                }
                break;
            case 4:
                calendar.set(HOUR, calendar.get(HOUR) + 2);
                if (calendar.getTimeInMillis() > offDutyCalendar.getTimeInMillis()) {
                    long timeOut = calendar.getTimeInMillis() - offDutyCalendar.getTimeInMillis();

                    startCalendar.set(DATE, startCalendar.get(DATE) + 1);
                    calendar.setTimeInMillis(startCalendar.getTimeInMillis() + timeOut);
                }
                break;
            case 5:
                calendar.set(HOUR, calendar.get(HOUR) + 3);
                if (calendar.getTimeInMillis() > offDutyCalendar.getTimeInMillis()) {
                    long timeOut = calendar.getTimeInMillis() - offDutyCalendar.getTimeInMillis();

                    startCalendar.set(DATE, startCalendar.get(DATE) + 1);
                    calendar.setTimeInMillis(startCalendar.getTimeInMillis() + timeOut);
                }
                break;
            case 6:
                calendar.set(HOUR, calendar.get(HOUR) + 4);
                if (calendar.getTimeInMillis() > offDutyCalendar.getTimeInMillis()) {
                    long timeOut = calendar.getTimeInMillis() - offDutyCalendar.getTimeInMillis();

                    startCalendar.set(DATE, startCalendar.get(DATE) + 1);
                    calendar.setTimeInMillis(startCalendar.getTimeInMillis() + timeOut);
                }
                break;
            case 7:
                // The day options add calendar days to the adjusted time and skip the
                // working-hours check.
                calendar.set(DATE, calendar.get(DATE) + 1);
                break;
            case 8:
                calendar.set(DATE, calendar.get(DATE) + 2);
                break;
            case 9:
                calendar.set(DATE, calendar.get(DATE) + 3);
                break;
        }

        return calendar.getTimeInMillis();

    }

    private static Calendar getStartWorkTime() {
        Calendar calendar = Calendar.getInstance();
        // Today's date at 08:30; seconds and milliseconds keep the values from the moment
        // getInstance was called.
        calendar.set(HOUR_OF_DAY, 8);
        calendar.set(MINUTE, 30);
        return calendar;
    }

    private static Calendar getOffDutyTime() {
        Calendar calendar = Calendar.getInstance();
        // Today's date at 17:30, used as the end of the working window.
        calendar.set(HOUR_OF_DAY, 17);
        calendar.set(MINUTE, 30);
        return calendar;
    }

    private static double getAllProductDuration() {
        double time = 0;
        List<BillProduct> billProducts = ReceptionManager.getInstance().getBillProducts();
        for (BillProduct bp : billProducts) {
            // Each product contributes its duration times its quantity; an empty list gives 0, so
            // option 0 returns the adjusted start time.
            time += bp.mMlong * bp.mNum;
        }
        return time;
    }
}
