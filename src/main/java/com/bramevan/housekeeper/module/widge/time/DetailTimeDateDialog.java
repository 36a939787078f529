/*
 * Shows a date-and-time picker with three wheels: one entry per day of the current and next year,
 * an hour wheel and a minute wheel. initView fills the wheels from a TimeManger snapshot of the
 * current moment. getMonthAndDayList builds the day labels together with mYearRecord, a parallel
 * list holding the year of each label. Selecting a day sets mSelectYear from that parallel list
 * and shows the date in the title. Confirming rebuilds the chosen moment from the three wheel
 * labels and the stored year, then hands its millisecond value to the builder's listener.
 */
package com.bramevan.housekeeper.module.widge.time;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.widge.wheel.WheelPicker;
import com.zt.baseapp.module.dialog.BaseAnimDialog;
import com.zt.baseapp.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间 弹出框
 */

public class DetailTimeDateDialog extends BaseAnimDialog implements WheelPicker.OnItemSelectedListener
        ,View.OnClickListener{

    private TextView tvSure;
    private TextView tvCancel;
    private TextView tvTitle;
    private WheelPicker wpMonthAndDay;
    private WheelPicker wpHour;
    private WheelPicker wpMinute;

    private TimeManger mTimeManger;

    private String mMonth = "月";
    private String mDay = "日";

    private TimePickerDialogBuild mTimePickerDialogBuild;
    /**
     * Year of the entry selected on the day wheel, needed because the day labels carry only month
     * and day.
     */
    private int mSelectYear;
    /**
     * Same length and order as the list returned by getMonthAndDayList, so a single wheel position
     * indexes both.
     */
    private List<Integer> mYearRecord;



    protected DetailTimeDateDialog(TimePickerDialogBuild timePickerDialogBuild) {
        super(timePickerDialogBuild.context);
        this.mTimePickerDialogBuild = timePickerDialogBuild;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_time_picker_detail, null);
    }


    @Override
    protected void initView(View contentView) {
        tvSure = (TextView) contentView.findViewById(R.id.tvSure);
        tvSure.setOnClickListener(this);
        tvSure.setText(mTimePickerDialogBuild.confirmText);

        tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        tvCancel.setText(mTimePickerDialogBuild.cancelText);
        tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        tvTitle.setText(mTimePickerDialogBuild.title);

        wpMonthAndDay = (WheelPicker) contentView.findViewById(R.id.wpMonthAndDay);
        wpHour = (WheelPicker) contentView.findViewById(R.id.wpHour);
        wpMinute = (WheelPicker) contentView.findViewById(R.id.wpMinute);
        mTimeManger = new TimeManger();

        wpMonthAndDay.setOnItemSelectedListener(this);
        wpHour.setOnItemSelectedListener(this);
        wpMinute.setOnItemSelectedListener(this);

        // The preselected label comes from TimeManger with the same pattern and zero padding as
        // the generated labels, so it matches one entry exactly; the range covers curYear and
        // curYear+1.
        initTime(wpMonthAndDay, getMonthAndDayList(mTimeManger.curYear,mTimeManger.curYear+1), mTimeManger.curMonthAndDay);
        initTime(wpHour, mTimeManger.getHourList(), mTimeManger.getFormat(mTimeManger.curHour));
        initTime(wpMinute, mTimeManger.getMinuteList(), mTimeManger.getFormat(mTimeManger.curMinute));

        // Set after the wheels are filled so getCurTimeStamp starts from the current year; the
        // title then shows the preselected date as yyyy-MM-dd in place of the builder's title.
        mSelectYear = mTimeManger.curYear;
        tvTitle.setText(TimeUtils.millis2String(getCurTimeStamp(), "yyyy-MM-dd"));
    }

    /**
     * 获取 月日 周
     * @param startY
     * @param endY
     * @return
     */
    public List<String> getMonthAndDayList(int startY, int endY) {

        // Months come zero padded, "01" to "12", and day lists are computed per year, so February
        // gets 28 or 29 entries; spanning two years gives 730 or 731 labels in total.
        List<String> monthList = mTimeManger.getMonthList();
        List<String> l = new ArrayList<>();
        // Rebuilt on every call, so it always lines up with the latest list handed to the wheel.
        mYearRecord = new ArrayList<>();
        for (int i = startY; i <= endY; i++) {
            for (int j = 0; j < monthList.size(); j++) {
                List<String> dayList = mTimeManger.getDayList(i, Integer.parseInt(monthList.get(j)));
                for (int k = 0; k < dayList.size(); k++) {
                    l.add(String.format("%s月%s日\t\t%s", monthList.get(j),
                            dayList.get(k), mTimeManger.getWeek(i, Integer.parseInt(monthList.get(j)), Integer.parseInt(dayList.get(k)))));
                    mYearRecord.add(i);
                }
            }
        }
        return l;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on either button; only the confirm button reports a time, and it is
        // read from the wheels after the dismiss call.
        dismiss();
        if (v.getId() == R.id.tvSure) {
            if (mTimePickerDialogBuild.mOnTimeSelectListener != null) { mTimePickerDialogBuild.mOnTimeSelectListener.addTime(getCurTimeStamp()); }
        }
    }

    /**
     * Splits a label like "03月05日\t\t周二" on 月 into "03" and "05日\t\t周二", then on 日 to get "05";
     * with hour "14" and minute "30" the string is the year followed by "0305143000", parsed as
     * yyyyMMddHHmmss in the default time zone. Returns null if parsing throws.
     */
    private Long getCurTimeStamp() {

        String monthAndDay = getCurTime(wpMonthAndDay);
        String[] split1 = monthAndDay.split(mMonth);
        String[] split2 = split1[1].split(mDay);

        String hour = getCurTime(wpHour);
        String min = getCurTime(wpMinute);

        String time = mSelectYear + split1[0] + split2[0] + hour
                + min + "00";
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(time));
            return c.getTimeInMillis();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (wpMonthAndDay == picker) {
            // Only the day wheel changes the year; hour and minute changes leave the title alone,
            // since it shows the date only.
            mSelectYear = mYearRecord.get(position);
            tvTitle.setText(TimeUtils.millis2String(getCurTimeStamp(), "yyyy-MM-dd"));
        }
    }

    private void initTime(WheelPicker wheelPicker, List<String> monthList, String month) {
        wheelPicker.setData(monthList);
        wheelPicker.setSelectedItemData(month);
    }

    /**
     * 获取当前时间 文字
     *
     * @return
     */
    private String getCurTime(WheelPicker wheelPicker) {
        // Returns the raw label at the wheel's current position; callers cast and split it
        // themselves.
        return (String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());
    }
}
