/*
 * Lets the user pick a date range on a vertical calendar and hands it back to the calling screen.
 * Each range the user picks replaces the activity result with RESULT_OK plus the bTime and eTime
 * extras, and the confirm button only finishes, so the caller receives the last range chosen; if
 * none was chosen, no result is set.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;

import com.maning.calendarlibrary.MNCalendarVertical;
import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

/**
 * 接待-》 日历选择时间
 */
public class ReceptionCalendarActivity extends BaseActivity {

    private MNCalendarVertical mCalendar;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setTitle("选择时间")
                .setRightText("确认")
                .setOnRightClickListener(view -> finish());
    }

    @Override
    protected void initView() {
        mCalendar = findView(R.id.calendar);
    }

    @Override
    protected void setListener() {
        mCalendar.setOnCalendarRangeChooseListener((bTime, eTime) -> {
            setResult(RESULT_OK, new Intent().putExtra("bTime", bTime).putExtra("eTime", eTime));
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }
}
