/*
 * Maps Conversation objects to and from rows of the SQLite table `Conversation2` through DBFlow's
 * ModelAdapter. The static Property fields name the seventeen columns and back both typed queries
 * and getProperty lookups. The bind methods copy model fields into ContentValues or into
 * prepared-statement placeholders, and loadFromCursor copies a query row back into a model. The
 * column order in ALL_COLUMN_PROPERTIES, the creation query, both INSERT strings and the numeric
 * bind positions all agree, so adding or moving a column means changing every one of them
 * together.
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

public final class Conversation_Table extends ModelAdapter<Conversation> {
  /** 
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(Conversation.class, "id");

  /**
   * Each Property carries the same spelling as its column and model field, so the name works both
   * in queries built with it and in the cursor lookups of loadFromCursor.
   */
  public static final Property<Integer> mMsgId = new Property<Integer>(Conversation.class, "mMsgId");

  public static final Property<Integer> mCustomerId = new Property<Integer>(Conversation.class, "mCustomerId");

  public static final Property<String> mOpenId = new Property<String>(Conversation.class, "mOpenId");

  public static final Property<Integer> mMsgType = new Property<Integer>(Conversation.class, "mMsgType");

  public static final Property<String> mUserAvatar = new Property<String>(Conversation.class, "mUserAvatar");

  public static final Property<String> mUserCarNO = new Property<String>(Conversation.class, "mUserCarNO");

  public static final Property<String> mUserName = new Property<String>(Conversation.class, "mUserName");

  public static final Property<String> mUserNickName = new Property<String>(Conversation.class, "mUserNickName");

  public static final Property<Integer> mUnreadMsgNum = new Property<Integer>(Conversation.class, "mUnreadMsgNum");

  public static final Property<String> mLastestMsg = new Property<String>(Conversation.class, "mLastestMsg");

  public static final Property<String> mTime = new Property<String>(Conversation.class, "mTime");

  public static final Property<Boolean> mIsTop = new Property<Boolean>(Conversation.class, "mIsTop");

  public static final Property<Boolean> mIsDialoging = new Property<Boolean>(Conversation.class, "mIsDialoging");

  public static final Property<String> alias = new Property<String>(Conversation.class, "alias");

  public static final Property<String> allName = new Property<String>(Conversation.class, "allName");

  public static final Property<Integer> isDel = new Property<Integer>(Conversation.class, "isDel");

  /**
   * Holds every column in table order, with id first, matching the CREATE TABLE and the full
   * INSERT column lists.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, mMsgId, mCustomerId, mOpenId, mMsgType, mUserAvatar, mUserCarNO, mUserName, mUserNickName, mUnreadMsgNum, mLastestMsg, mTime, mIsTop, mIsDialoging, alias, allName, isDel};

  @Override
  public final Class<Conversation> getModelClass() {
    return Conversation.class;
  }

  /**
   * Resolves a column name to its Property. The name is first passed through quoteIfNeeded so a
   * bare name such as mUserName is matched against the backticked label `mUserName`.
   */
  @Override
  public final Property getProperty(String name) {
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`":
        return id;
      case "`mMsgId`":
        return mMsgId;
      case "`mCustomerId`":
        return mCustomerId;
      case "`mOpenId`":
        return mOpenId;
      case "`mMsgType`":
        return mMsgType;
      case "`mUserAvatar`":
        return mUserAvatar;
      case "`mUserCarNO`":
        return mUserCarNO;
      case "`mUserName`":
        return mUserName;
      case "`mUserNickName`":
        return mUserNickName;
      case "`mUnreadMsgNum`":
        return mUnreadMsgNum;
      case "`mLastestMsg`":
        return mLastestMsg;
      case "`mTime`":
        return mTime;
      case "`mIsTop`":
        return mIsTop;
      case "`mIsDialoging`":
        return mIsDialoging;
      case "`alias`":
        return alias;
      case "`allName`":
        return allName;
      case "`isDel`":
        return isDel;
      default:
        // Any name outside the seventeen columns, including a misspelt one or one from another
        // table, fails here rather than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
       }
  }

  /**
   * Stores the row id that SQLite assigned on insert back into the model; intValue keeps only the
   * int part of the Number it is given.
   */
  @Override
  public final void updateAutoIncrement(Conversation model, Number id) {
    model.id = id.intValue();
  }

  /**
   * Returns the model's id, which stays 0 until an insert has assigned one; exists relies on that
   * to skip the lookup for unsaved models.
   */
  @Override
  public final Number getAutoIncrementingId(Conversation model) {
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
  public final Conversation newInstance() {
    return new Conversation();
  }

  /**
   * Fills every column except id, so SQLite picks the id itself. Null strings are stored as SQL
   * NULL, and the two booleans are stored as 1 or 0.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, Conversation model) {
    values.put("`mMsgId`", model.mMsgId);
    values.put("`mCustomerId`", model.mCustomerId);
    values.put("`mOpenId`", model.mOpenId != null ? model.mOpenId : null);
    values.put("`mMsgType`", model.mMsgType);
    values.put("`mUserAvatar`", model.mUserAvatar != null ? model.mUserAvatar : null);
    values.put("`mUserCarNO`", model.mUserCarNO != null ? model.mUserCarNO : null);
    values.put("`mUserName`", model.mUserName != null ? model.mUserName : null);
    values.put("`mUserNickName`", model.mUserNickName != null ? model.mUserNickName : null);
    values.put("`mUnreadMsgNum`", model.mUnreadMsgNum);
    values.put("`mLastestMsg`", model.mLastestMsg != null ? model.mLastestMsg : null);
    values.put("`mTime`", model.mTime != null ? model.mTime : null);
    values.put("`mIsTop`", model.mIsTop  ? 1 : 0);
    values.put("`mIsDialoging`", model.mIsDialoging  ? 1 : 0);
    values.put("`alias`", model.alias != null ? model.alias : null);
    values.put("`allName`", model.allName != null ? model.allName : null);
    values.put("`isDel`", model.isDel);
  }

  /**
   * Same as bindToInsertValues plus the id, for writes that must target an existing row.
   */
  @Override
  public final void bindToContentValues(ContentValues values, Conversation model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Binds the sixteen non-id columns at positions start+1 through start+16. With start 0 they line
   * up with the sixteen placeholders of getInsertStatementQuery; with start 1 they fill positions
   * 2 to 17 of getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Conversation model,
      int start) {
    statement.bindLong(start + 1, model.mMsgId);
    statement.bindLong(start + 2, model.mCustomerId);
    if (model.mOpenId != null) {
      statement.bindString(start + 3, model.mOpenId );
    } else {
      statement.bindNull(start + 3);
    }
    statement.bindLong(start + 4, model.mMsgType);
    if (model.mUserAvatar != null) {
      statement.bindString(start + 5, model.mUserAvatar );
    } else {
      statement.bindNull(start + 5);
    }
    if (model.mUserCarNO != null) {
      statement.bindString(start + 6, model.mUserCarNO );
    } else {
      statement.bindNull(start + 6);
    }
    if (model.mUserName != null) {
      statement.bindString(start + 7, model.mUserName );
    } else {
      statement.bindNull(start + 7);
    }
    if (model.mUserNickName != null) {
      statement.bindString(start + 8, model.mUserNickName );
    } else {
      statement.bindNull(start + 8);
    }
    statement.bindLong(start + 9, model.mUnreadMsgNum);
    if (model.mLastestMsg != null) {
      statement.bindString(start + 10, model.mLastestMsg );
    } else {
      statement.bindNull(start + 10);
    }
    if (model.mTime != null) {
      statement.bindString(start + 11, model.mTime );
    } else {
      statement.bindNull(start + 11);
    }
    // true is bound as 1 and false as 0; loadFromCursor reads back only 1 as true.
    statement.bindLong(start + 12, model.mIsTop  ? 1 : 0);
    statement.bindLong(start + 13, model.mIsDialoging  ? 1 : 0);
    if (model.alias != null) {
      statement.bindString(start + 14, model.alias );
    } else {
      statement.bindNull(start + 14);
    }
    if (model.allName != null) {
      statement.bindString(start + 15, model.allName );
    } else {
      statement.bindNull(start + 15);
    }
    statement.bindLong(start + 16, model.isDel);
  }

  /**
   * Puts the id in placeholder 1, then shifts the remaining columns by one; for example mMsgId
   * lands at position 2 and isDel at 17, matching the seventeen-column INSERT.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, Conversation model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Reads each column by its bare name. A column missing from the cursor (index -1) or holding
   * NULL resets the field to 0, null or false, so a projection that selects only some columns
   * still leaves every field in a defined state.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, Conversation model) {
    int index = cursor.getColumnIndex("id");
    if(index != -1 && !cursor.isNull(index)) {
      model.id = cursor.getInt(index);
    } else {
      model.id = 0;
    }
    index = cursor.getColumnIndex("mMsgId");
    if(index != -1 && !cursor.isNull(index)) {
      model.mMsgId = cursor.getInt(index);
    } else {
      model.mMsgId = 0;
    }
    index = cursor.getColumnIndex("mCustomerId");
    if(index != -1 && !cursor.isNull(index)) {
      model.mCustomerId = cursor.getInt(index);
    } else {
      model.mCustomerId = 0;
    }
    index = cursor.getColumnIndex("mOpenId");
    if(index != -1 && !cursor.isNull(index)) {
      model.mOpenId = cursor.getString(index);
    } else {
      model.mOpenId = null;
    }
    index = cursor.getColumnIndex("mMsgType");
    if(index != -1 && !cursor.isNull(index)) {
      model.mMsgType = cursor.getInt(index);
    } else {
      model.mMsgType = 0;
    }
    index = cursor.getColumnIndex("mUserAvatar");
    if(index != -1 && !cursor.isNull(index)) {
      model.mUserAvatar = cursor.getString(index);
    } else {
      model.mUserAvatar = null;
    }
    index = cursor.getColumnIndex("mUserCarNO");
    if(index != -1 && !cursor.isNull(index)) {
      model.mUserCarNO = cursor.getString(index);
    } else {
      model.mUserCarNO = null;
    }
    index = cursor.getColumnIndex("mUserName");
    if(index != -1 && !cursor.isNull(index)) {
      model.mUserName = cursor.getString(index);
    } else {
      model.mUserName = null;
    }
    index = cursor.getColumnIndex("mUserNickName");
    if(index != -1 && !cursor.isNull(index)) {
      model.mUserNickName = cursor.getString(index);
    } else {
      model.mUserNickName = null;
    }
    index = cursor.getColumnIndex("mUnreadMsgNum");
    if(index != -1 && !cursor.isNull(index)) {
      model.mUnreadMsgNum = cursor.getInt(index);
    } else {
      model.mUnreadMsgNum = 0;
    }
    index = cursor.getColumnIndex("mLastestMsg");
    if(index != -1 && !cursor.isNull(index)) {
      model.mLastestMsg = cursor.getString(index);
    } else {
      model.mLastestMsg = null;
    }
    index = cursor.getColumnIndex("mTime");
    if(index != -1 && !cursor.isNull(index)) {
      model.mTime = cursor.getString(index);
    } else {
      model.mTime = null;
    }
    index = cursor.getColumnIndex("mIsTop");
    if(index != -1 && !cursor.isNull(index)) {
      // Any stored value other than exactly 1, such as 2, reads as false.
      model.mIsTop = cursor.getInt(index) == 1;
    } else {
      model.mIsTop = false;
    }
    index = cursor.getColumnIndex("mIsDialoging");
    if(index != -1 && !cursor.isNull(index)) {
      model.mIsDialoging = cursor.getInt(index) == 1;
    } else {
      model.mIsDialoging = false;
    }
    index = cursor.getColumnIndex("alias");
    if(index != -1 && !cursor.isNull(index)) {
      model.alias = cursor.getString(index);
    } else {
      model.alias = null;
    }
    index = cursor.getColumnIndex("allName");
    if(index != -1 && !cursor.isNull(index)) {
      model.allName = cursor.getString(index);
    } else {
      model.allName = null;
    }
    index = cursor.getColumnIndex("isDel");
    if(index != -1 && !cursor.isNull(index)) {
      model.isDel = cursor.getInt(index);
    } else {
      model.isDel = 0;
    }
  }

  /**
   * An id of 0 or below means the model was never inserted, so false is returned without touching
   * the database; otherwise a COUNT query on the primary-key clause decides.
   */
  @Override
  public final boolean exists(Conversation model, DatabaseWrapper wrapper) {
    return model.id > 0 && SQLite.selectCountOf()
    .from(Conversation.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * The primary-key clause is just id equal to the model's id, used by exists and by writes that
   * address one row.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(Conversation model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  /**
   * id is an AUTOINCREMENT primary key; booleans are INTEGER columns and the remaining fields are
   * INTEGER or TEXT to match the bind calls. IF NOT EXISTS leaves an existing table untouched.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Conversation2`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`mMsgId` INTEGER,`mCustomerId` INTEGER,`mOpenId` TEXT,`mMsgType` INTEGER,`mUserAvatar` TEXT,`mUserCarNO` TEXT,`mUserName` TEXT,`mUserNickName` TEXT,`mUnreadMsgNum` INTEGER,`mLastestMsg` TEXT,`mTime` TEXT,`mIsTop` INTEGER,`mIsDialoging` INTEGER,`alias` TEXT,`allName` TEXT,`isDel` INTEGER);";
  }

  /**
   * Omits id so SQLite assigns it; the sixteen placeholders follow the order used by
   * bindToInsertStatement.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Conversation2`(`mMsgId`,`mCustomerId`,`mOpenId`,`mMsgType`,`mUserAvatar`,`mUserCarNO`,`mUserName`,`mUserNickName`,`mUnreadMsgNum`,`mLastestMsg`,`mTime`,`mIsTop`,`mIsDialoging`,`alias`,`allName`,`isDel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Includes id as the first of seventeen placeholders, matching bindToStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Conversation2`(`id`,`mMsgId`,`mCustomerId`,`mOpenId`,`mMsgType`,`mUserAvatar`,`mUserCarNO`,`mUserName`,`mUserNickName`,`mUnreadMsgNum`,`mLastestMsg`,`mTime`,`mIsTop`,`mIsDialoging`,`alias`,`allName`,`isDel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * The backticks are part of the returned name, so it can be placed straight into SQL text.
   */
  @Override
  public final String getTableName() {
    return "`Conversation2`";
  }

  /**
   * Only the database definition is passed on to the ModelAdapter base.
   */
  public Conversation_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
}
