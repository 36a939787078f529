/*
 * Stand-in for DBFlow's SQLOperator, not the original library: a condition that writes its SQL
 * with ? placeholders and hands its values over separately, so values are always bound.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
