/*
 * DBFlow model adapter that stores CourseSearch objects in the CourseSearch SQLite table, which
 * has an auto-increment id, a keyword column and a success hint message column. The hint message
 * is reached through the getSuccessHintMsg accessor that CourseSearch gets from DBBaseModel, since
 * CourseSearch itself declares only id and mKeyword. The bind methods write fields into
 * ContentValues or statement placeholders, and loadFromCursor reads a row back. SQLite assigns id
 * on insert and updateAutoIncrement stores it; id alone then identifies the row.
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

public final class CourseSearch_Table extends ModelAdapter<CourseSearch> {
    public static final Property<Integer> id = new Property(CourseSearch.class, "id");
    public static final Property<String> mKeyword = new Property(CourseSearch.class, "mKeyword");
    public static final Property<String> successHintMsg = new Property(CourseSearch.class, "successHintMsg");
    /**
     * Listed in the same order as the columns of the creation query and the compiled insert query.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, mKeyword, successHintMsg};

    public final Class<CourseSearch> getModelClass() {
        return CourseSearch.class;
    }

    public final Property getProperty(String columnName) {
        // Normalizes the name to its backtick-quoted form, so "id" and "`id`" both resolve to the
        // same column.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        byte index = -1;
        // The hash only picks a candidate, and equals then confirms it, so an unrelated name with
        // a colliding hash keeps index at -1.
        switch (quotedName.hashCode()) {
            case -541674812:
                if (quotedName.equals("`mKeyword`")) {
                    index = 1;
                }
                break;
            case 2964037:
                if (quotedName.equals("`id`")) {
                    index = 0;
                }
                break;
            case 653599977:
                if (quotedName.equals("`successHintMsg`")) {
                    index = 2;
                }
        }

        switch (index) {
            case 0:
                return id;
            case 1:
                return mKeyword;
            case 2:
                return successHintMsg;
            // Reached for any name that is not one of this table's three columns.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Stores the key SQLite assigned after an insert. The Number is narrowed with intValue, so a
     * key beyond the int range would wrap.
     */
    public final void updateAutoIncrement(CourseSearch search, Number number) {
        search.id = number.intValue();
    }

    public final Number getAutoIncrementingId(CourseSearch search) {
        return search.id;
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final CourseSearch newInstance() {
        return new CourseSearch();
    }

    /**
     * id is not bound here, which leaves key assignment to SQLite's AUTOINCREMENT. A null keyword
     * or hint is written as NULL.
     */
    public final void bindToInsertValues(ContentValues values, CourseSearch search) {
        values.put("`mKeyword`", search.mKeyword != null ? search.mKeyword : null);
        String hintMsg = search.getSuccessHintMsg();
        values.put("`successHintMsg`", hintMsg != null ? hintMsg : null);
    }

    /**
     * Puts id ahead of the non-key columns, for writes aimed at a row that already exists.
     */
    public final void bindToContentValues(ContentValues values, CourseSearch search) {
        values.put("`id`", search.id);
        this.bindToInsertValues(values, search);
    }

    /**
     * Slots are start+1 and start+2. For example, start 0 targets the two placeholders of the
     * insert query, and start 1 targets slots 2 and 3 after id.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, CourseSearch search, int start) {
        if (search.mKeyword != null) {
            statement.bindString(start + 1, search.mKeyword);
        } else {
            statement.bindNull(start + 1);
        }

        String hintMsg = search.getSuccessHintMsg();
        if (hintMsg != null) {
            statement.bindString(start + 2, hintMsg);
        } else {
            statement.bindNull(start + 2);
        }

    }

    /**
     * id takes placeholder 1; calling with start 1 moves the keyword and hint to placeholders 2
     * and 3 of the compiled query.
     */
    public final void bindToStatement(DatabaseStatement statement, CourseSearch search) {
        statement.bindLong(1, (long) search.id);
        this.bindToInsertStatement(statement, search, 1);
    }

    /**
     * A column that is absent (index -1) or NULL sets the field to 0 or null rather than leaving
     * the old value, so a recycled instance is fully overwritten.
     */
    public final void loadFromCursor(Cursor cursor, CourseSearch search) {
        int idIndex = cursor.getColumnIndex("id");
        if (idIndex != -1 && !cursor.isNull(idIndex)) {
            search.id = cursor.getInt(idIndex);
        } else {
            search.id = 0;
        }

        int keywordIndex = cursor.getColumnIndex("mKeyword");
        if (keywordIndex != -1 && !cursor.isNull(keywordIndex)) {
            search.mKeyword = cursor.getString(keywordIndex);
        } else {
            search.mKeyword = null;
        }

        int hintMsgIndex = cursor.getColumnIndex("successHintMsg");
        if (hintMsgIndex != -1 && !cursor.isNull(hintMsgIndex)) {
            search.setSuccessHintMsg(cursor.getString(hintMsgIndex));
        } else {
            search.setSuccessHintMsg((String) null);
        }

    }

    /**
     * A non-positive id is treated as not yet saved and returns false without running the count
     * query. A positive id is confirmed against the table by that query.
     */
    public final boolean exists(CourseSearch search, DatabaseWrapper wrapper) {
        return search.id > 0 && SQLite.selectCountOf().from(CourseSearch.class).where(this.getPrimaryConditionClause(search)).hasData(wrapper);
    }

    /**
     * The WHERE clause for this object's row is a single equality on id.
     */
    public final OperatorGroup getPrimaryConditionClause(CourseSearch search) {
        OperatorGroup group = OperatorGroup.clause();
        group.and(id.eq(search.id));
        return group;
    }

    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `CourseSearch`(`id`,`mKeyword`,`successHintMsg`) VALUES (?,?,?)";
    }

    /**
     * Safe to run on every open: IF NOT EXISTS leaves an existing table untouched.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `CourseSearch`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`mKeyword` TEXT,`successHintMsg` TEXT);";
    }

    /**
     * The key column is omitted, so SQLite generates id for each inserted row.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `CourseSearch`(`mKeyword`,`successHintMsg`) VALUES (?,?)";
    }

    public final String getTableName() {
        return "`CourseSearch`";
    }

    /**
     * Ignores holder and hands only the definition to ModelAdapter.
     */
    public CourseSearch_Table(DatabaseHolder holder, DatabaseDefinition definition) {
        super(definition);
    }

}
