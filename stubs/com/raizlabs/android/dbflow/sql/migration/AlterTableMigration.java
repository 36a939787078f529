/*
 * Stand-in for DBFlow's AlterTableMigration, not the original library: subclasses queue columns
 * with addColumn in onPreMigrate; migrate adds those the table does not have yet with ALTER TABLE,
 * so running it on a table that already has them changes nothing.
 */
package com.raizlabs.android.dbflow.sql.migration;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AlterTableMigration<T> implements Migration {

    private final Class<T> table;
    private final Map<String, SQLiteType> columns = new LinkedHashMap<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
        columns.put(columnName, type);
        return this;
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getTableName(table);
        List<String> existing;
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", new ArrayList<>());
        try {
            existing = Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
        for (Map.Entry<String, SQLiteType> column : columns.entrySet()) {
            if (!existing.contains(column.getKey())) {
                database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                        + QueryBuilder.quoteIfNeeded(column.getKey()) + " " + column.getValue().name());
            }
        }
    }

    /**
     * Drops the queued columns, so a later run starts from its own onPreMigrate.
     */
    @Override
    public void onPostMigrate() {
        columns.clear();
    }
}
