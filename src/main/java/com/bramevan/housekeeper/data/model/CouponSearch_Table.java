/*
 * DBFlow model adapter that stores CouponSearch objects in the CouponSearch SQLite table, which
 * has an auto-increment integer id and two text columns for the keyword and the success hint
 * message. The static Property fields name the columns for building queries. The bind methods copy
 * an object's fields into ContentValues or a prepared statement, and loadFromCursor copies a row
 * back into an object. Inserts leave id out so SQLite assigns it, and the new key comes back
 * through updateAutoIncrement. id is also the only column used to find an object's row, in exists
 * and in the primary condition clause.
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

public final class CouponSearch_Table extends ModelAdapter<CouponSearch> {
    public static final Property<Integer> id = new Property(CouponSearch.class, "id");
    public static final Property<String> mKeyword = new Property(CouponSearch.class, "mKeyword");
    public static final Property<String> successHintMsg = new Property(CouponSearch.class, "successHintMsg");
    /**
     * The order matches the column order of the creation query and the compiled insert query: id,
     * keyword, hint message.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, mKeyword, successHintMsg};

    public final Class<CouponSearch> getModelClass() {
        return CouponSearch.class;
    }

    public final Property getProperty(String columnName) {
        // The name is normalized to its backtick-quoted form, so a plain name and an
        // already-quoted name both match the comparisons below.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        byte index = -1;
        // Each case is the hash of the quoted name it then checks with equals. A different name
        // that happens to share a hash fails that check and leaves index at -1.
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
            // Any name other than these three columns, such as a column from another table, ends
            // up here.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Receives the key SQLite generated for an insert. intValue narrows it, so a key above
     * Integer.MAX_VALUE would wrap to a negative id.
     */
    public final void updateAutoIncrement(CouponSearch search, Number number) {
        search.id = number.intValue();
    }

    public final Number getAutoIncrementingId(CouponSearch search) {
        return search.id;
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final CouponSearch newInstance() {
        return new CouponSearch();
    }

    /**
     * Only the non-key columns are bound, so an insert through ContentValues lets SQLite assign
     * id. A null field is stored as NULL.
     */
    public final void bindToInsertValues(ContentValues values, CouponSearch search) {
        values.put("`mKeyword`", search.mKeyword != null ? search.mKeyword : null);
        String hintMsg = search.getSuccessHintMsg();
        values.put("`successHintMsg`", hintMsg != null ? hintMsg : null);
    }

    /**
     * id is put first, then the same two columns as for an insert, for writes that address an
     * existing row by its key.
     */
    public final void bindToContentValues(ContentValues values, CouponSearch search) {
        values.put("`id`", search.id);
        this.bindToInsertValues(values, search);
    }

    /**
     * Placeholders are 1-based and shifted by start. With start 0 the keyword and hint go to slots
     * 1 and 2 of the insert query; with start 1, from bindToStatement, they go to slots 2 and 3.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, CouponSearch search, int start) {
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
     * Fills all three placeholders of the compiled query: id at 1, then keyword at 2 and hint
     * message at 3 through the shifted insert binding.
     */
    public final void bindToStatement(DatabaseStatement statement, CouponSearch search) {
        statement.bindLong(1, (long) search.id);
        this.bindToInsertStatement(statement, search, 1);
    }

    /**
     * Columns are looked up by their unquoted names. A column missing from the result (index -1)
     * or holding NULL resets the field to 0 or null, so a reused object keeps nothing from an
     * earlier row.
     */
    public final void loadFromCursor(Cursor cursor, CouponSearch search) {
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
     * An id of 0 or less marks an object that was never inserted, because SQLite hands out
     * positive keys. In that case the count query is skipped and false is returned.
     */
    public final boolean exists(CouponSearch search, DatabaseWrapper wrapper) {
        return search.id > 0 && SQLite.selectCountOf().from(CouponSearch.class).where(this.getPrimaryConditionClause(search)).hasData(wrapper);
    }

    /**
     * Returns the WHERE clause that picks this object's row, matching on id alone.
     */
    public final OperatorGroup getPrimaryConditionClause(CouponSearch search) {
        OperatorGroup group = OperatorGroup.clause();
        group.and(id.eq(search.id));
        return group;
    }

    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `CouponSearch`(`id`,`mKeyword`,`successHintMsg`) VALUES (?,?,?)";
    }

    /**
     * IF NOT EXISTS turns this into a no-op when the table is already there.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `CouponSearch`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`mKeyword` TEXT,`successHintMsg` TEXT);";
    }

    /**
     * id is left out of the column list, so SQLite chooses the key and it is later copied back by
     * updateAutoIncrement.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `CouponSearch`(`mKeyword`,`successHintMsg`) VALUES (?,?)";
    }

    public final String getTableName() {
        return "`CouponSearch`";
    }

    /**
     * holder is not used; only the database definition is passed to the base adapter.
     */
    public CouponSearch_Table(DatabaseHolder holder, DatabaseDefinition definition) {
        super(definition);
    }

}
