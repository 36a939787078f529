/*
 * Maps RemarkModel objects to and from the SQLite table RemarkModel for DBFlow. The static
 * Property fields name the four columns for query building, and ALL_COLUMN_PROPERTIES lists them
 * in the same order as the CREATE statement. Writes use either the three-column insert, which
 * leaves id to SQLite and then receives it through updateAutoIncrement, or the four-column
 * compiled insert that includes id. Reads go through loadFromCursor, while exists and
 * getPrimaryConditionClause find a row by id alone.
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
 * 附加说明的表格
 */
public final class RemarkModel_Table extends ModelAdapter<RemarkModel> {
  /**
   * Primary key / column: `id`
   */
  public static final Property<Integer> id = new Property<>(RemarkModel.class, "id");

  public static final Property<String> mRemark = new Property<>(RemarkModel.class, "mRemark");

  public static final Property<String> mAlias = new Property<>(RemarkModel.class, "mAlias");

  /**
   * RemarkModel declares no field by this name, so the adapter reads and writes it through the
   * inherited getSuccessHintMsg and setSuccessHintMsg.
   */
  public static final Property<String> successHintMsg = new Property<>(RemarkModel.class, "successHintMsg");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,mRemark,mAlias,successHintMsg};

  /**
   * The holder argument is not used; only the database definition reaches the base adapter.
   */
  public RemarkModel_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RemarkModel> getModelClass() {
    return RemarkModel.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Names are quoted before matching, so both id and `id` resolve to the same Property. Any
    // other name throws IllegalArgumentException.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`mRemark`": {
        return mRemark;
      }
      case "`mAlias`": {
        return mAlias;
      }
      case "`successHintMsg`": {
        return successHintMsg;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(RemarkModel model, Number id) {
    // Writes the row id that SQLite generated back into the model after an insert; intValue
    // truncates a value beyond the int range.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(RemarkModel model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    return "`RemarkModel`";
  }

  @Override
  public final RemarkModel newInstance() {
    return new RemarkModel();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, RemarkModel model) {
    // id is left out so that AUTOINCREMENT assigns it. A null field goes in as SQL NULL.
    values.put("`mRemark`", model.mRemark != null ? model.mRemark : null);
    values.put("`mAlias`", model.mAlias != null ? model.mAlias : null);
    values.put("`successHintMsg`", model.getSuccessHintMsg() != null ? model.getSuccessHintMsg() : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, RemarkModel model) {
    // Unlike bindToInsertValues, this puts the model's own id first, followed by the same three
    // text columns.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RemarkModel model,
      int start) {
    // Parameters go to start+1 through start+3. With start 0 they fill the three placeholders of
    // getInsertStatementQuery. With start 1, as bindToStatement passes, they fill positions 2 to 4
    // after id.
    if (model.mRemark != null) {
      statement.bindString(start + 1, model.mRemark);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.mAlias != null) {
      statement.bindString(start + 2, model.mAlias);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getSuccessHintMsg() != null) {
      statement.bindString(start + 3, model.getSuccessHintMsg());
    } else {
      statement.bindNull(start + 3);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, RemarkModel model) {
    // id takes placeholder 1 of getCompiledStatementQuery, which is why the text columns are
    // shifted by passing start 1.
    statement.bindLong(1 , model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, RemarkModel model) {
    // getColumnIndex returns -1 when the cursor lacks the column. A missing or NULL value resets
    // the field to 0 or null, so a reused model keeps nothing from an earlier row.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_mRemark = cursor.getColumnIndex("mRemark");
    if(index_mRemark != -1 && !cursor.isNull(index_mRemark)) {
      model.mRemark = cursor.getString(index_mRemark);
    } else {
      model.mRemark = null;
    }
    int index_mAlias = cursor.getColumnIndex("mAlias");
    if(index_mAlias != -1 && !cursor.isNull(index_mAlias)) {
      model.mAlias = cursor.getString(index_mAlias);
    } else {
      model.mAlias = null;
    }
    int index_successHintMsg = cursor.getColumnIndex("successHintMsg");
    if(index_successHintMsg != -1 && !cursor.isNull(index_successHintMsg)) {
      model.setSuccessHintMsg(cursor.getString(index_successHintMsg));
    } else {
      model.setSuccessHintMsg(null);
    }
  }

  @Override
  public final boolean exists(RemarkModel model, DatabaseWrapper wrapper) {
    // An id of 0 or less, the default of a new model, returns false without querying. Otherwise it
    // counts rows whose id matches.
    return model.id > 0 && SQLite.selectCountOf()
    .from(RemarkModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(RemarkModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation calls harmless, and AUTOINCREMENT keeps SQLite from
    // reusing the ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `RemarkModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`mRemark` TEXT,`mAlias` TEXT,`successHintMsg` TEXT);";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `RemarkModel`(`mRemark`,`mAlias`,`successHintMsg`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `RemarkModel`(`id`,`mRemark`,`mAlias`,`successHintMsg`) VALUES (?,?,?,?)";
  }
}
