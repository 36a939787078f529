package com.bramevan.housekeeper.data.model;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The date rules the models rest on (TimeUtils): the back office's "yyyy-MM-dd HH:mm:ss" shown as
 * a day, text of another form shown as it came, and reminders sorted by whole days from today.
 */
public class ModelDatesTest {

    @Test
    public void datesAreShownAsDaysAndOtherTextAsItCame() {
        CustomerCar car = new CustomerCar();
        car.mBuyCarTime = "2016-03-08 14:30:00";
        car.mInsuranceDate = "2016-03-08";
        assertEquals("2016-03-08", car.getBuyCarTime());
        assertEquals("2016-03-08", car.getInsuranceDate());
        assertNull(car.getNianJianDate());

        CustomerCardPackage card = new CustomerCardPackage();
        card.mEndTime = "2018/12/31 23:59:59";
        assertEquals("2018-12-31", card.getEndTime());

        EmpDay day = new EmpDay();
        day.mTime = "2017-06-05";
        assertEquals("06-05", day.getTime());
    }

    @Test
    public void remindersAreTitledByWholeDaysFromToday() {
        assertEquals("已逾期", reminder(-1, 10).getTitle());
        assertTrue(reminder(-1, 10).isOverdue());
        // Earlier today is not overdue yet.
        assertEquals("今日提醒", reminder(0, 0).getTitle());
        assertFalse(reminder(0, 0).isOverdue());
        assertEquals("7日内提醒", reminder(3, 23).getTitle());
        assertEquals("3", reminder(3, 23).getRemainDay());
        assertEquals("15日内提醒", reminder(8, 0).getTitle());
        assertEquals("40日內提醒", reminder(40, 8).getTitle());
        assertEquals("", reminder(null).getTitle());
    }

    private static PendingEventOfCustomer reminder(int daysFromToday, int hour) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, daysFromToday);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        return reminder(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time.getTime()));
    }

    private static PendingEventOfCustomer reminder(String remindTime) {
        PendingEventOfCustomer event = new PendingEventOfCustomer();
        event.mRemindTime = remindTime;
        return event;
    }
}
