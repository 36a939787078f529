/*
 * Stand-in for DBFlow's OperatorGroup, not the original library: conditions joined by AND/OR in
 * the order added; a nested group is put in parentheses.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator condition) {
        return add(" AND ", condition);
    }

    public OperatorGroup or(SQLOperator condition) {
        return add(" OR ", condition);
    }

    private OperatorGroup add(String separator, SQLOperator condition) {
        separators.add(separator);
        conditions.add(condition);
        return this;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    /**
     * DBFlow writes escaped values into the SQL text itself; this stub writes ? placeholders and
     * hands the values over in args instead.
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        for (int i = 0; i < conditions.size(); i++) {
            SQLOperator condition = conditions.get(i);
            if (i > 0) {
                query.append(separators.get(i));
            }
            boolean nested = condition instanceof OperatorGroup;
            query.append(nested ? "(" : "");
            condition.appendConditionToQuery(query, args);
            query.append(nested ? ")" : "");
        }
    }
}
