/*
 * Stand-in for DBFlow's DatabaseWrapper, not the original library: the open SQLiteDatabase of one
 * database definition, with statements whose values are bound by type (null, integer, real, text).
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * For statements without values (table creation, ALTER TABLE).
     */
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    /**
     * Runs an UPDATE or DELETE with its values bound in order; returns the rows changed.
     */
    public int executeUpdateDelete(String sql, List<Object> args) {
        DatabaseStatement statement = compileStatement(sql);
        try {
            for (int i = 0; i < args.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement.statement, i + 1, args.get(i));
            }
            return (int) statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * Runs a query with its values bound by type. SQLiteDatabase.rawQuery would bind them all as
     * text, which breaks LIMIT values and boolean (0/1) columns.
     */
    public Cursor rawQuery(String sql, final List<Object> args) {
        return database.rawQueryWithFactory((db, driver, editTable, query) -> {
            for (int i = 0; i < args.size(); i++) {
                DatabaseUtils.bindObjectToProgram(query, i + 1, args.get(i));
            }
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }
}
