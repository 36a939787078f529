/*
 * Stand-in for DBFlow's Select, not the original library: the column part of a SELECT.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String action;

    Select(String action) {
        this.action = action;
    }

    public <T> Where<T> from(Class<T> table) {
        return new Where<>(action, table);
    }
}
