/*
 * Shows a year, month and day picker that stops at today. The year wheel runs from 1900 to the
 * current year, and in the current year the month and day wheels end at the current month and day.
 * Changing the year or month rebuilds both the month and day lists through TimeManger. Confirming
 * reports midnight of the chosen date, in the default time zone, to the builder's listener, and
 * setDayGone hides the day wheel and its label.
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

public class LimitTimeDateDialog extends BaseAnimDialog implements WheelPicker.OnItemSelectedListener,View.OnClickListener{

    private TextView tvSure;
    private TextView tvCancel;
    private TextView tvTitle;
    private WheelPicker wpYear;
    private WheelPicker wpMonth;
    private WheelPicker wpDay;
    private TextView tvDayLabel;

    private TimeManger mTimeManger;

    private TimePickerDialogBuild mTimePickerDialogBuild;

    /**
     * Read only in initView, so setDayGone has an effect only if it runs before the view is built.
     */
    private boolean isShowDay = true;


    protected LimitTimeDateDialog(TimePickerDialogBuild timePickerDialogBuild) {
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
        // The month wheel uses the layout id wpMoney.
        wpMonth = (WheelPicker) contentView.findViewById(R.id.wpMoney);
        wpDay = (WheelPicker) contentView.findViewById(R.id.wpDay);
        tvDayLabel = (TextView) contentView.findViewById(R.id.tvDayLabel);
        mTimeManger = new TimeManger();

        wpYear.setOnItemSelectedListener(this);
        // The day wheel gets no listener because no other list depends on the chosen day.
        wpMonth.setOnItemSelectedListener(this);

        initTime(wpYear, mTimeManger.getLimitYearList(), mTimeManger.getFormat(mTimeManger.curYear));
        initTime(wpMonth, mTimeManger.getLimitMonth(mTimeManger.curYear), mTimeManger.getFormat(mTimeManger.curMonth));
        initTime(wpDay, mTimeManger.getLimitDay(mTimeManger.curYear, mTimeManger.curMonth), mTimeManger.getFormat(mTimeManger.curDay));

        // Even when hidden, the day wheel keeps its list and position, and onClick still reads it.
        wpDay.setVisibility(isShowDay ? View.VISIBLE : View.GONE);
        tvDayLabel.setVisibility(!isShowDay ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tvSure) {
            Calendar c = Calendar.getInstance();
            // Clearing first zeroes the hour, minute, second and millisecond fields, so the result
            // is the start of the chosen day.
            c.clear();
            c.set(Calendar.YEAR, getCurTime(wpYear));
            // Calendar months count from 0, so the label "03" becomes 2.
            c.set(Calendar.MONTH, getCurTime(wpMonth) - 1);
            c.set(Calendar.DATE, getCurTime(wpDay));
            if(mTimePickerDialogBuild.mOnTimeSelectListener!=null) mTimePickerDialogBuild.mOnTimeSelectListener.addTime(c.getTimeInMillis());
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (wpMonth == picker || wpYear == picker) {
            // The month list is replaced before the day list is computed, so the day limit uses
            // the month read from the rebuilt wheel; switching from an earlier year back to the
            // current year shrinks the months to 01 through curMonth.
            wpMonth.setData(mTimeManger.getLimitMonth(getCurTime(wpYear)));
            wpDay.setData(mTimeManger.getLimitDay(getCurTime(wpYear), getCurTime(wpMonth)));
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
        // Parses the zero-padded label, so "08" gives 8.
        return Integer.valueOf((String) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition()));
    }

    public LimitTimeDateDialog setDayGone() {
        isShowDay = false;
        return this;
    }
}
