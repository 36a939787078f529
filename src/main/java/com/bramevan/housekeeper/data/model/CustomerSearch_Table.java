/*
 * Maps CustomerSearch objects to the CustomerSearch SQLite table for DBFlow, exposing the id,
 * mKeyword and successHintMsg columns as query Properties. Writes go through the bind methods,
 * which place fields into ContentValues or a prepared statement in column order; reads go through
 * loadFromCursor. Inserts omit the autoincrement id, and updateAutoIncrement copies the new row id
 * back into the model. exists and getPrimaryConditionClause then use that id to locate the row.
 * successHintMsg is reached through the model's getter and setter.
 */
package com.bramevan.housekeeper.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is generated code. Please do not modify
 */
public final class CustomerSearch_Table extends ModelAdapter<CustomerSearch> {
    /**
     * Primary Key
     */
    public static final Property<Integer> id = new Property<>(CustomerSearch.class, "id");

    public static final Property<String> mKeyword = new Property<>(CustomerSearch.class, "mKeyword");

    public static final Property<String> successHintMsg = new Property<String>(CustomerSearch.class, "successHintMsg");

    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, mKeyword,successHintMsg};

    public CustomerSearch_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<CustomerSearch> getModelClass() {
        return CustomerSearch.class;
    }

    /**
     * quoteIfNeeded wraps a bare name in backticks, so both id and `id` resolve to the same
     * column. Any name other than the three columns throws IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String name) {
        String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`id`":
                return id;

            case "`mKeyword`":
                return mKeyword;
            case "`successHintMsg`":
                return successHintMsg;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(CustomerSearch model, Number id) {
        model.id = id.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(CustomerSearch model) {
        return model.id;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final CustomerSearch newInstance() {
        return new CustomerSearch();
    }

    /**
     * Fills ContentValues for an insert. It leaves out id so that SQLite assigns one, and stores
     * null fields as SQL NULL.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, CustomerSearch model) {
        values.put("`mKeyword`", model.mKeyword != null ? model.mKeyword : null);
        String successHintMsg = model.getSuccessHintMsg();
        values.put("`successHintMsg`", successHintMsg == null ? null : successHintMsg);
    }

    /**
     * Puts the id in first, for writes that must target an existing row.
     */
    @Override
    public final void bindToContentValues(ContentValues values, CustomerSearch model) {
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    /**
     * start shifts the parameter positions. With 0, the keyword and hint bind to positions 1 and
     * 2, matching the two-placeholder insert query. With 1, they bind to 2 and 3, after the id.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CustomerSearch model, int start) {
        if (model.mKeyword != null) {
            statement.bindString(start + 1, model.mKeyword);
        } else {
            statement.bindNull(start + 1);
        }
        String successHintMsg = model.getSuccessHintMsg();
        if (successHintMsg != null) {
            statement.bindString(start + 2, successHintMsg);
        } else {
            statement.bindNull(start + 2);
        }
    }

    /**
     * Binds id at position 1 and the other columns from position 2 on, matching the three
     * placeholders of getCompiledStatementQuery.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, CustomerSearch model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Looks up each column by name. If the column is absent from the cursor or holds NULL, the
     * field is reset to 0 or null, so a reused model never keeps stale values.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, CustomerSearch model) {
        int index = cursor.getColumnIndex("id");
        if (index != -1 && !cursor.isNull(index)) {
            model.id = cursor.getInt(index);
        } else {
            model.id = 0;
        }

        index = cursor.getColumnIndex("mKeyword");
        if (index != -1 && !cursor.isNull(index)) {
            model.mKeyword = cursor.getString(index);
        } else {
            model.mKeyword = null;
        }
        index = cursor.getColumnIndex("successHintMsg");
        if (index != -1 && !cursor.isNull(index)) {
            model.setSuccessHintMsg(cursor.getString(index));
        } else {
            model.setSuccessHintMsg(null);
        }
    }

    @Override
    public final boolean exists(CustomerSearch model, DatabaseWrapper wrapper) {
        // An id of 0 or less means the model was never saved, so this returns false without
        // running the count query.
        return model.id > 0 && SQLite.selectCountOf()
            .from(CustomerSearch.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Matches a row by primary key only; for example, a model with id 7 yields a clause requiring
     * id equal to 7.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(CustomerSearch model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `CustomerSearch`(`id`,`mKeyword`,`successHintMsg`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT means SQLite never reuses an id after a deletion, and IF NOT EXISTS leaves
        // an existing table untouched.
        return "CREATE TABLE IF NOT EXISTS `CustomerSearch`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`mKeyword` TEXT,`successHintMsg` TEXT);";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `CustomerSearch`(`mKeyword`,`successHintMsg`) VALUES (?,?)";
    }

    @Override
    public final String getTableName() {
        return "`CustomerSearch`";
    }
}
