/*
 * Three plain constants, with no fields, no methods and no all value.
 */
package com.bramevan.housekeeper.module.ui.potential;

public enum EnumTimeType {
    curMonth,
    curYear,
    history
}
