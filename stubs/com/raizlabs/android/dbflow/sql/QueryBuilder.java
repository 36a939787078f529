/*
 * Stand-in for DBFlow's QueryBuilder, not the original library: only the identifier quoting the
 * *_Table adapters and the query classes use.
 */
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {

    private QueryBuilder() {
    }

    /**
     * Wraps a column or table name in backticks unless it already is, so "id" and "`id`" give the
     * same result.
     */
    public static String quoteIfNeeded(String name) {
        if (name.length() > 1 && name.startsWith("`") && name.endsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }
}
