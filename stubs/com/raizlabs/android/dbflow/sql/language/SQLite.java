/*
 * Stand-in for DBFlow's SQLite entry point, not the original library: starts SELECT, SELECT
 * COUNT(*) and DELETE statements.
 */
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {

    private SQLite() {
    }

    public static Select select() {
        return new Select("SELECT *");
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }

    public static Delete delete() {
        return new Delete();
    }
}
