/*
 * Collects a title, button texts and a selection listener, then creates one of the three picker
 * dialogs. Each dialog keeps a reference to this builder instead of copying its fields. The dialog
 * reads the texts when its view is built and reads the listener when confirm is clicked.
 */
package com.bramevan.housekeeper.module.widge.time;

import android.content.Context;
import android.support.annotation.StringRes;

public class TimePickerDialogBuild {
    protected Context context;
    protected String title;
    protected String cancelText;
    protected String confirmText;
    protected String content;
    protected OnTimeSelectListener mOnTimeSelectListener;

    /**
     * Private, so instances come only from create; the defaults are an empty title and 取消/确定 as
     * button texts.
     */
    private TimePickerDialogBuild(Context context) {
        this.context = context;
        setTitle("");
        setCancel("取消");
        setConfirm("确定");

    }

    public static TimePickerDialogBuild create(Context context) {
        return new TimePickerDialogBuild(context);
    }


    /**
     * Resolves string resources through the stored context, so the int overloads need a context
     * that can load them.
     */
    private String getString(@StringRes int stringId) {
        return context.getString(stringId);
    }

    public TimePickerDialogBuild setTitle(@StringRes int title) {
        return setTitle(getString(title));
    }

    public TimePickerDialogBuild setTitle(String title) {
        this.title = title;
        return this;
    }

    public TimePickerDialogBuild setCancel(@StringRes int cancel) {
        return setCancel(getString(cancel));
    }

    public TimePickerDialogBuild setCancel(String cancel) {
        this.cancelText = cancel;
        return this;
    }

    public TimePickerDialogBuild setConfirm(@StringRes int confirm) {
        return setConfirm(getString(confirm));
    }

    public TimePickerDialogBuild setConfirm(String confirm) {
        this.confirmText = confirm;
        return this;
    }

    /**
     * Optional: the dialogs check for null before calling it, so without a listener confirm just
     * closes the dialog.
     */
    public TimePickerDialogBuild setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.mOnTimeSelectListener = onTimeSelectListener;
        return this;
    }

    public TimeDateDialog buildDatePicker() {
        return new TimeDateDialog(this);
    }

    public LimitTimeDateDialog buildLimitDatePicker() {
        return new LimitTimeDateDialog(this);
    }

    public DetailTimeDateDialog buildDetailDatePicker() {
        return new DetailTimeDateDialog(this);
    }



    public interface OnTimeSelectListener {
        /**
         * Receives epoch milliseconds: midnight of the chosen date from the date dialogs, or date
         * plus hour and minute from the detail dialog.
         */
        void addTime(long time);
    }

}
