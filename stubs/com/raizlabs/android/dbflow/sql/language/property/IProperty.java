/*
 * Stand-in for DBFlow's IProperty, not the original library: a column of a model's table.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    Class<?> getTable();

    /**
     * The backtick-quoted column name as it goes into SQL.
     */
    String getQuery();
}
