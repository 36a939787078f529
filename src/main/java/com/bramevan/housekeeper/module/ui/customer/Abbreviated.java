/*
 * Declares one accessor that returns an object's initial string.
 */
package com.bramevan.housekeeper.module.ui.customer;

public interface Abbreviated {
    String getInitial();
}
