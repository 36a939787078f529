/*
 * Three plain constants, all listed first, with no fields or methods.
 */
package com.bramevan.housekeeper.module.ui.potential;

public enum EnumPotentialProjectStatus {
    all,
    underway,
    hasClose
}
