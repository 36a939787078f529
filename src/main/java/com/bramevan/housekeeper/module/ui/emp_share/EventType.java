/*
 * Lists the event dimensions with their numeric codes and display text, and maps codes received as
 * ints back to constants.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import android.support.annotation.StringRes;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.utils.AppContext;

import java.io.Serializable;

/**
 * describe: 我的绩效事件维度
 */

public enum EventType implements Serializable {
    ALL(-1,R.string.event_all), //全部
    PROJECT(0,R.string.event_project), //项目
    BIRTHDAY(1,R.string.event_birthday), //生日
    INSURANCE(4,R.string.event_insurance), //车险
    NIANJIAN(5,R.string.event_nianjian), //年检
    EXPIRE(2,R.string.event_expire), //过期的项目
    BALANCE(3,R.string.event_balance);//过期的余额
    
    public int value;
    public String describe;

    /**
     * The display text is looked up once, when the enum class initializes, so it reflects the
     * resources at that moment.
     */
    EventType(int value, @StringRes int strId) {
        this.value = value;
        this.describe = AppContext.getString(strId);
    }

    /**
     * Maps a code to its constant; declaration order differs from code order, so the switch, not
     * ordinal(), does the lookup. Any code with no case, such as 7, yields ALL.
     */
    public static EventType getEventType(int value) {
        switch (value) {
            case -1:
                return ALL;
            case 0:
                return PROJECT;
            case 1:
                return BIRTHDAY;
            case 2:
                return EXPIRE;
            case 3:
                return BALANCE;
            case 4:
                return INSURANCE;
            case 5:
                return NIANJIAN;
                
            case 9://9 归为项目事件
                return PROJECT;
            default:
                return ALL;
        }
    }
}
