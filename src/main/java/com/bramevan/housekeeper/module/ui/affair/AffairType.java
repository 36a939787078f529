/*
 * Visit status whose value is the code passed to the list request and whose title is its display
 * label; the codes are 0, 1, 3 and 4.
 */
package com.bramevan.housekeeper.module.ui.affair;

import java.io.Serializable;

public enum AffairType implements Serializable {
    UNHANDLED(0, "待回访"), HANDLED(1, "已回访"), OVERDUE(3, "已逾期"), INVALID(4, "已失效");
    //定义属性
    public int value;
    public String title;

    //构造方法,此枚举的所有对象都会调用此方法
    AffairType(int value, String title) {
        this.value = value;
        this.title = title;
    }
}
