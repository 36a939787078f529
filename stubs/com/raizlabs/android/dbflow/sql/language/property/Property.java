/*
 * Stand-in for DBFlow's Property, not the original library: a typed column that builds bound
 * conditions (eq/is, like).
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    public Operator<T> eq(T value) {
        return new Operator<>(this, "=", value);
    }

    /**
     * Same comparison as eq.
     */
    public Operator<T> is(T value) {
        return eq(value);
    }

    /**
     * SQL LIKE; the pattern (with its % or _ wildcards) is bound as a parameter.
     */
    public Operator<T> like(String pattern) {
        return new Operator<>(this, "LIKE", pattern);
    }
}
