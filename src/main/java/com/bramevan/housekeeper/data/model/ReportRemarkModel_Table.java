/*
 * Maps ReportRemarkModel objects to and from the SQLite table ReportRemarkModel for DBFlow. The
 * four static Property fields name the columns used in queries, in the same order as the CREATE
 * statement. Inserting without id lets SQLite generate it, and updateAutoIncrement then stores it
 * in the model. The compiled statement binds id explicitly. loadFromCursor fills a model from a
 * row, and exists and getPrimaryConditionClause match rows on id only.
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
 * 质检报告附加说明的表格
 */
public final class ReportRemarkModel_Table extends ModelAdapter<ReportRemarkModel> {
  /**
   * Primary key / column: `id`
   */
  public static final Property<Integer> id = new Property<>(ReportRemarkModel.class, "id");

  public static final Property<String> mRemark = new Property<>(ReportRemarkModel.class, "mRemark");

  public static final Property<String> mAlias = new Property<>(ReportRemarkModel.class, "mAlias");

  /**
   * ReportRemarkModel has no field of this name; its value moves through the inherited
   * getSuccessHintMsg and setSuccessHintMsg.
   */
  public static final Property<String> successHintMsg = new Property<>(ReportRemarkModel.class, "successHintMsg");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,mRemark,mAlias,successHintMsg};

  /**
   * Only databaseDefinition is passed on; holder goes unused.
   */
  public ReportRemarkModel_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ReportRemarkModel> getModelClass() {
    return ReportRemarkModel.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both mAlias and `mAlias` match the same case. An unknown name throws
    // IllegalArgumentException instead of returning null.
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
  public final void updateAutoIncrement(ReportRemarkModel model, Number id) {
    // Called with the id SQLite generated for an insert; intValue drops any bits beyond the int
    // range.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(ReportRemarkModel model) {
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
    return "`ReportRemarkModel`";
  }

  @Override
  public final ReportRemarkModel newInstance() {
    return new ReportRemarkModel();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ReportRemarkModel model) {
    // The id column is omitted so the database generates it, and null fields are stored as SQL
    // NULL.
    values.put("`mRemark`", model.mRemark != null ? model.mRemark : null);
    values.put("`mAlias`", model.mAlias != null ? model.mAlias : null);
    values.put("`successHintMsg`", model.getSuccessHintMsg() != null ? model.getSuccessHintMsg() : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ReportRemarkModel model) {
    // Puts the model's current id ahead of the three text columns that bindToInsertValues adds.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ReportRemarkModel model,
      int start) {
    // Text columns bind at start+1 to start+3. For example, start 0 gives positions 1 to 3 of the
    // three-placeholder insert, and start 1 gives positions 2 to 4 of the compiled insert.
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
  public final void bindToStatement(DatabaseStatement statement, ReportRemarkModel model) {
    // Binding id at position 1 first is why start is 1, which shifts the text columns one place.
    statement.bindLong(1 , model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ReportRemarkModel model) {
    // A column absent from the cursor gives index -1. Absent or NULL values reset the field to 0
    // or null, so a model reused across rows keeps no stale data.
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
  public final boolean exists(ReportRemarkModel model, DatabaseWrapper wrapper) {
    // Short-circuits to false when id is 0 or below, the default of a new model, and otherwise
    // asks whether any row has this id.
    return model.id > 0 && SQLite.selectCountOf()
    .from(ReportRemarkModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ReportRemarkModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again without error, and AUTOINCREMENT stops deleted ids from
    // being handed out again.
    return "CREATE TABLE IF NOT EXISTS `ReportRemarkModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`mRemark` TEXT,`mAlias` TEXT,`successHintMsg` TEXT);";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ReportRemarkModel`(`mRemark`,`mAlias`,`successHintMsg`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ReportRemarkModel`(`id`,`mRemark`,`mAlias`,`successHintMsg`) VALUES (?,?,?,?)";
  }
}
