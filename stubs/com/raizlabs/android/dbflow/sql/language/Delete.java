/*
 * Stand-in for DBFlow's Delete, not the original library: DELETE statements, with the static
 * shortcuts that clear whole tables or the rows matching conditions.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> Where<T> from(Class<T> table) {
        return new Where<>("DELETE", table);
    }

    /**
     * Deletes the rows of the table that match all conditions; no condition deletes every row.
     */
    public static <T> void table(Class<T> table, SQLOperator... conditions) {
        new Delete().from(table).where(conditions).execute();
    }

    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            table(table);
        }
    }
}
