/*
 * Shows an unrestricted year, month and day picker: years from 1900 to a thousand years past the
 * current year, all twelve months, and the days of the chosen month. Each wheel starts on today's
 * value taken from a TimeManger snapshot. Changing the year or month rebuilds the day list so it
 * has the right length. Confirming reports midnight of the chosen date, in the default time zone,
 * to the builder's listener.
 */
package com.bramevan.housekeeper.module.widge.time;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.widge.wheel.WheelPicker;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

import java.util.Calendar;
import java.util.List;

public class TimeDateDialog extends BaseAnimDialog implements WheelPicker.OnItemSelectedListener,View.OnClickListener{

    private TextView tvSure;
    private TextView tvCancel;
    private TextView tvTitle;

    private WheelPicker wpYear;
    private WheelPicker wpMonth;
    private WheelPicker wpDay;
    private TextView tvDayLabel;

    private TimeManger mTimeManger;

    private TimePickerDialogBuild mTimePickerDialogBuild;


    protected TimeDateDialog(TimePickerDialogBuild timePickerDialogBuild) {
        super(timePickerDialogBuild.context);
        this.mTimePickerDialogBuild = timePickerDialogBuild;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_date_picker, null);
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

        wpYear = (WheelPicker) contentView.findViewById(R.id.wpYear);
        wpMonth = (WheelPicker) contentView.findViewById(R.id.wpMoney);
        wpDay = (WheelPicker) contentView.findViewById(R.id.wpDay);
        tvDayLabel = (TextView) contentView.findViewById(R.id.tvDayLabel);
        mTimeManger = new TimeManger();

        wpYear.setOnItemSelectedListener(this);
        wpMonth.setOnItemSelectedListener(this);
        // The day wheel also has a listener, but onItemSelected ignores it.
        wpDay.setOnItemSelectedListener(this);

        initTime(wpYear, mTimeManger.getMoreYearList(), mTimeManger.getFormat(mTimeManger.curYear));
        initTime(wpMonth, mTimeManger.getMonthList(), mTimeManger.getFormat(mTimeManger.curMonth));
        // Must follow the year and month initTime calls, because the day count is read back from
        // those two wheels.
        initTime(wpDay, mTimeManger.getDayList(getCurTime(wpYear), getCurTime(wpMonth)), mTimeManger.getFormat(mTimeManger.curDay));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tvSure) {
            Calendar c = Calendar.getInstance();
            // Clearing first zeroes the time-of-day fields, so the reported value is the start of
            // the day.
            c.clear();
            c.set(Calendar.YEAR, getCurTime(wpYear));
            // Calendar months are zero based, so the label "12" becomes 11.
            c.set(Calendar.MONTH, getCurTime(wpMonth) - 1);
            c.set(Calendar.DATE, getCurTime(wpDay));
            if(mTimePickerDialogBuild.mOnTimeSelectListener!=null) mTimePickerDialogBuild.mOnTimeSelectListener.addTime(c.getTimeInMillis());
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (wpMonth == picker || wpYear == picker) {
            // Only the days are rebuilt; moving from a 31-day month to February replaces 01..31
            // with 01..28 or 01..29, depending on the year.
            wpDay.setData(mTimeManger.getDayList(getCurTime(wpYear), getCurTime(wpMonth)));
        }
    }

    private void initTime(WheelPicker wheelPicker, List<String> monthList, String month) {
        wheelPicker.setData(monthList);
        wheelPicker.setSelectedItemData(month);
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    private int getCurTime(WheelPicker wheelPicker) {
        // Converts the zero-padded label at the current position to an int.
        return Integer.valueOf((String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition()));
    }
}
