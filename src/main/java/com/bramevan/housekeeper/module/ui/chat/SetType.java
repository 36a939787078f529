/*
 * Pairs a dialog kind (1 top, 2 delete) with an operation (1 set, 2 unset) for conversation
 * settings.
 */
package com.bramevan.housekeeper.module.ui.chat;

import java.io.Serializable;

// 对话详情
public enum SetType implements Serializable {
    SET_TOP(1, 1),
    UNSET_TOP(1, 2),
    SET_DELETE(2, 1),
    UNSET_DELETE(2, 2);

    public int dialogType;
    public int operateType;

    SetType(int dialogType, int operateType) {
        this.dialogType = dialogType;
        this.operateType = operateType;
    }
}
