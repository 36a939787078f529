/*
 * DBFlow ModelAdapter that maps TestData objects to the `TestData` SQLite table, where id is an
 * autoincrement primary key. Its static Property constants name the columns for query building and
 * primary-key lookups. The bind methods write model fields into ContentValues, or into
 * prepared-statement slots by position, in the same column order as the SQL strings at the end.
 * loadFromCursor reads rows back into a model.
 */
package com.bramevan.housekeeper.db;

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

public final class TestData_Table extends ModelAdapter<TestData> {
  public static final Property<Integer> id = new Property<Integer>(TestData.class, "id");

  public static final Property<String> name = new Property<String>(TestData.class, "name");

  public static final Property<Integer> age = new Property<Integer>(TestData.class, "age");

  public static final Property<String> address = new Property<String>(TestData.class, "address");

  public static final Property<Integer> phone = new Property<Integer>(TestData.class, "phone");

  /**
   * The order id, name, age, address, phone matches the column order of getCreationQuery and
   * getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,age,address,phone}
;

  public TestData_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TestData> getModelClass() {
    return TestData.class;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded puts both a bare name such as age and an already quoted `age` into backticked
    // form, so either spelling reaches the same case.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`":{
        return id;
      }
      case "`name`":{
        return TestData_Table.name;
      }
      case "`age`":{
        return TestData_Table.age;
      }
      case "`address`":{
        return TestData_Table.address;
      }
      case "`phone`":{
        return TestData_Table.phone;
      }
      default:{
        // Any name that isn't one of the five columns fails here instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(TestData model, Number id) {
    // Stores the database-assigned row id on the model after an insert, narrowed to int with
    // intValue.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(TestData model) {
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
    return "`TestData`";
  }

  @Override
  public final TestData newInstance() {
    return new TestData();
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, TestData model) {
     // id is left out so that SQLite assigns it through AUTOINCREMENT; a null name or address is
     // stored as SQL NULL.
     contentValues.put("`name`", model.name != null ? model.name : null); 
    contentValues.put("`age`", model.age); 
    contentValues.put("`address`", model.address != null ? model.address : null); 
    contentValues.put("`phone`", model.phone); 
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, TestData model) {
    // Unlike the insert variant, this one also writes the key, so the values carry the model's
    // existing id.
    contentValues.put("`id`", model.id); 
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TestData model, int start) {
     // Slots are start+1 to start+4. With start 0 (the insert query), name goes to 1 and phone to
     // 4, matching its four placeholders.
     if (model.name != null) { 
       statement.bindString(1 + start, model.name); 
     } else { 
       statement.bindNull(1 + start); 
     } 
    statement.bindLong(2 + start, model.age); 
     if (model.address != null) { 
       statement.bindString(3 + start, model.address); 
     } else { 
       statement.bindNull(3 + start); 
     } 
    statement.bindLong(4 + start, model.phone); 
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TestData model) {
    // id takes slot 1 and the others shift by one. With start 1, name goes to 2 and phone to 5,
    // matching the five placeholders of getCompiledStatementQuery.
    statement.bindLong(1 , model.id); 
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TestData model) {
    // getColumnIndex returns -1 when the cursor's projection lacks the column. A missing or NULL
    // column resets the field to 0 or null, so a reused model keeps no old value.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
       model.id = cursor.getInt(index_id); 
    } else {
       model.id = 0; 
    }
    int index_name = cursor.getColumnIndex("name");
    if(index_name != -1 && !cursor.isNull(index_name)) {
       model.name = cursor.getString(index_name); 
    } else {
       model.name = null; 
    }
    int index_age = cursor.getColumnIndex("age");
    if(index_age != -1 && !cursor.isNull(index_age)) {
       model.age = cursor.getInt(index_age); 
    } else {
       model.age = 0; 
    }
    int index_address = cursor.getColumnIndex("address");
    if(index_address != -1 && !cursor.isNull(index_address)) {
       model.address = cursor.getString(index_address); 
    } else {
       model.address = null; 
    }
    int index_phone = cursor.getColumnIndex("phone");
    if(index_phone != -1 && !cursor.isNull(index_phone)) {
       model.phone = cursor.getInt(index_phone); 
    } else {
       model.phone = 0; 
    }
  }

  @Override
  public final boolean exists(TestData model, DatabaseWrapper wrapper) {
    // An id of 0 or below, as on a model not yet inserted, returns false without running the count
    // query.
    return model.id > 0 && SQLite.selectCountOf()
    .from(TestData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TestData model) {
    // The primary-key match is id = model.id; save, update and delete use it to find the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run on a database that already has the table without raising an
    // error.
    return "CREATE TABLE IF NOT EXISTS `TestData`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`age` INTEGER,`address` TEXT,`phone` INTEGER);";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Has no id column, so it pairs with bindToInsertStatement at start 0 and leaves the key to
    // SQLite.
    return "INSERT INTO `TestData`(`name`,`age`,`address`,`phone`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TestData`(`id`,`name`,`age`,`address`,`phone`) VALUES (?,?,?,?,?)";
  }
}
