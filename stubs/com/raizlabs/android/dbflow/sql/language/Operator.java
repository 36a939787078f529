/*
 * Stand-in for DBFlow's Operator, not the original library: one "column op ?" comparison whose
 * value is bound as a parameter.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final IProperty column;
    private final String operation;
    private final Object value;

    public Operator(IProperty column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column.getQuery()).append(' ').append(operation).append(" ?");
        args.add(value);
    }
}
