/*
 * Stand-in for DBFlow's ModelAdapter, not the original library: the committed *_Table classes
 * extend it and supply the table's SQL, bindings and cursor loading; this base class runs the
 * save/insert/update/delete/load operations with them on the table's database.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    /**
     * Backtick-quoted table name.
     */
    public abstract String getTableName();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract T newInstance();

    public abstract void updateAutoIncrement(T model, Number id);

    public abstract Number getAutoIncrementingId(T model);

    public abstract String getAutoIncrementingColumnName();

    /**
     * Column values without the autoincrement key.
     */
    public abstract void bindToInsertValues(ContentValues values, T model);

    /**
     * All column values, key included.
     */
    public abstract void bindToContentValues(ContentValues values, T model);

    /**
     * Binds the non-key columns from slot start + 1 on.
     */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    private DatabaseWrapper database() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        return exists(model, database());
    }

    public boolean save(T model) {
        return save(model, database());
    }

    /**
     * Updates the row when it exists, inserts otherwise (also when the update found no row).
     */
    public boolean save(T model, DatabaseWrapper wrapper) {
        if (exists(model, wrapper) && update(model, wrapper)) {
            return true;
        }
        return insert(model, wrapper) > -1;
    }

    public long insert(T model) {
        return insert(model, database());
    }

    /**
     * Inserts without the key and writes the id SQLite assigned back into the model.
     */
    public long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) {
                updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public boolean update(T model) {
        return update(model, database());
    }

    /**
     * Writes every column of the row matched by the primary key; false when no row matched.
     */
    public boolean update(T model, DatabaseWrapper wrapper) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        List<Object> args = new ArrayList<>();
        StringBuilder query = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        for (String column : values.keySet()) {
            query.append(args.isEmpty() ? "" : ",").append(column).append("=?");
            args.add(values.get(column));
        }
        query.append(" WHERE ");
        getPrimaryConditionClause(model).appendConditionToQuery(query, args);
        return wrapper.executeUpdateDelete(query.toString(), args) > 0;
    }

    public boolean delete(T model) {
        return delete(model, database());
    }

    /**
     * Deletes the row matched by the primary key and resets the model's id to 0 (unsaved).
     */
    public boolean delete(T model, DatabaseWrapper wrapper) {
        boolean deleted = SQLite.delete().from(getModelClass())
                .where(getPrimaryConditionClause(model)).executeUpdateDelete(wrapper) > 0;
        updateAutoIncrement(model, 0);
        return deleted;
    }

    public void load(T model) {
        load(model, database());
    }

    /**
     * Refills the model from the row matched by its primary key; left unchanged when none matches.
     */
    public void load(T model, DatabaseWrapper wrapper) {
        Cursor cursor = SQLite.select().from(getModelClass())
                .where(getPrimaryConditionClause(model)).query(wrapper);
        try {
            if (cursor.moveToFirst()) {
                loadFromCursor(cursor, model);
            }
        } finally {
            cursor.close();
        }
    }
}
