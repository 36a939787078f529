/*
 * Stand-in for DBFlow's From/Where, not the original library: collects the table, conditions,
 * ordering and paging of one statement and runs it on the table's database. Every value, paging
 * included, is bound as a parameter.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final String action;
    private final Class<T> table;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;
    private int offset = -1;

    Where(String action, Class<T> table) {
        this.action = action;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
        return this;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ",")
                .append(property.getQuery()).append(ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    private String buildQuery(List<Object> args) {
        StringBuilder query = new StringBuilder(action).append(" FROM ")
                .append(FlowManager.getTableName(table));
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        query.append(orderBy);
        if (limit >= 0 || offset >= 0) {
            // SQLite needs a LIMIT before an OFFSET; -1 means no limit.
            query.append(" LIMIT ?");
            args.add(limit);
        }
        if (offset >= 0) {
            query.append(" OFFSET ?");
            args.add(offset);
        }
        return query.toString();
    }

    private DatabaseWrapper database(DatabaseWrapper wrapper) {
        return wrapper != null ? wrapper : FlowManager.getWritableDatabaseForTable(table);
    }

    /**
     * Runs a SELECT and returns its cursor. Any other statement is executed and null is returned.
     */
    public Cursor query(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String query = buildQuery(args);
        if (!action.startsWith("SELECT")) {
            database(wrapper).executeUpdateDelete(query, args);
            return null;
        }
        return database(wrapper).rawQuery(query, args);
    }

    public Cursor query() {
        return query(null);
    }

    /**
     * Runs a DELETE and returns the number of rows removed.
     */
    public long executeUpdateDelete(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        return database(wrapper).executeUpdateDelete(buildQuery(args), args);
    }

    public void execute() {
        executeUpdateDelete(null);
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        Cursor cursor = query();
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * The first matching row, or null when none matches.
     */
    public T querySingle() {
        limit(1);
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    /**
     * For a selectCountOf statement: the number of matching rows.
     */
    public long count(DatabaseWrapper wrapper) {
        Cursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public long count() {
        return count(null);
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }
}
