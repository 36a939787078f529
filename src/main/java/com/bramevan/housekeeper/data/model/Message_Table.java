/*
 * Maps Message objects to the SQLite table message3 for DBFlow: one typed Property per column, the
 * CREATE and INSERT SQL, and copying between a Message and ContentValues, prepared statements and
 * cursors. Writes come in two aligned shapes: bindToInsertStatement and bindToInsertValues leave
 * out id so SQLite assigns it, while bindToStatement and bindToContentValues put id first and then
 * reuse those bindings. updateAutoIncrement writes a new row id back into the model, and exists
 * and getPrimaryConditionClause find a row by that id alone. ALL_COLUMN_PROPERTIES, the creation
 * query, both INSERT strings and the bind positions share one column order.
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
 * Adapter bound to Message; each bind and load step goes through a named getter or setter of
 * Message, so a column added here needs the matching accessor pair there.
 */
public final class Message_Table extends ModelAdapter<Message> {

    /**
     * Primary key column, declared INTEGER PRIMARY KEY AUTOINCREMENT in the creation query, so an
     * insert that omits it gets a value from SQLite.
     */
    public static final Property<Integer> id = new Property<>(Message.class, "id");

    public static final Property<Integer> CustomerId = new Property<>(Message.class, "CustomerId");

    public static final Property<String> CreateTime = new Property<>(Message.class, "CreateTime");

    public static final Property<Integer> MsgType = new Property<>(Message.class, "MsgType");

    public static final Property<String> MsgId = new Property<>(Message.class, "MsgId");

    public static final Property<String> MediaId = new Property<>(Message.class, "MediaId");

    public static final Property<String> ThumbMediaId = new Property<>(Message.class, "ThumbMediaId");

    public static final Property<String> Content = new Property<>(Message.class, "Content");

    public static final Property<Integer> ReadState = new Property<>(Message.class, "ReadState");

    public static final Property<Integer> MsgSource = new Property<>(Message.class, "MsgSource");

    public static final Property<String> MediaPath = new Property<>(Message.class, "MediaPath");

    public static final Property<String> ThumbMediaPath = new Property<>(Message.class, "ThumbMediaPath");

    public static final Property<Integer> Status = new Property<>(Message.class, "Status");

    public static final Property<String> alias = new Property<>(Message.class, "alias");

    public static final Property<String> CouponName = new Property<>(Message.class, "CouponName");

    public static final Property<String> CouponPrice = new Property<>(Message.class, "CouponPrice");

    public static final Property<Integer> ValidType = new Property<>(Message.class, "ValidType");

    public static final Property<Integer> Valid = new Property<>(Message.class, "Valid");

    public static final Property<String> StartTime = new Property<>(Message.class, "StartTime");

    public static final Property<String> StopTime = new Property<>(Message.class, "StopTime");

    public static final Property<String> jsonStr = new Property<>(Message.class, "jsonStr");

    /**
     * Lists the same 21 columns in the same order as the CREATE TABLE statement;
     * getAllColumnProperties returns this one shared array rather than a new one.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, CustomerId, CreateTime, MsgType, MsgId, MediaId, ThumbMediaId, Content, ReadState, MsgSource, MediaPath, ThumbMediaPath, Status, alias, CouponName, CouponPrice, ValidType, Valid, StartTime, StopTime, jsonStr};

    @Override
    public final Property getProperty(String name) {
        // The name is brought to backtick-quoted form first, so both id and `id` reach the `id`
        // case; a name matching none of these columns falls to the default and throws
        // IllegalArgumentException.
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`id`": {
                return id;
            }
            case "`CustomerId`": {
                return CustomerId;
            }
            case "`CreateTime`": {
                return CreateTime;
            }
            case "`MsgType`": {
                return MsgType;
            }
            case "`MsgId`": {
                return MsgId;
            }
            case "`MediaId`": {
                return MediaId;
            }
            case "`ThumbMediaId`": {
                return ThumbMediaId;
            }
            case "`Content`": {
                return Content;
            }
            case "`ReadState`": {
                return ReadState;
            }
            case "`MsgSource`": {
                return MsgSource;
            }
            case "`MediaPath`": {
                return MediaPath;
            }
            case "`ThumbMediaPath`": {
                return ThumbMediaPath;
            }
            case "`Status`": {
                return Status;
            }
            case "`alias`": {
                return alias;
            }
            case "`CouponName`": {
                return CouponName;
            }
            case "`CouponPrice`": {
                return CouponPrice;
            }
            case "`ValidType`": {
                return ValidType;
            }
            case "`Valid`": {
                return Valid;
            }
            case "`StartTime`": {
                return StartTime;
            }
            case "`StopTime`": {
                return StopTime;
            }
            case "`jsonStr`": {
                return jsonStr;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public Message_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
        super(databaseDefinition_);
    }

    @Override
    public final Class<Message> getModelClass() {
        return Message.class;
    }

    @Override
    public final String getTableName() {
        // The backticks are part of the returned name so it can go straight into SQL; the table is
        // message3.
        return "`message3`";
    }

    @Override
    public final void updateAutoIncrement(Message model, Number id) {
        // The model stores its id as an int, so the Number passed in is narrowed with intValue.
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(Message model) {
        // Returns whatever id the model holds; loadFromCursor sets it to 0 when the id column is
        // absent or NULL.
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Given unquoted here, unlike the backtick-quoted keys used in ContentValues.
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Message newInstance() {
        // Returns an empty model that loadFromCursor can then fill.
        return new Message();
    }

    /**
     * Puts every column except id, keyed by backtick-quoted names, so an insert from these values
     * leaves id to AUTOINCREMENT; bindToContentValues reuses this after adding id. A null string
     * is put as a null value, which is written as SQL NULL.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, Message model) {
        contentValues.put("`CustomerId`", model.getCustomerId());
        String CreateTime;
        CreateTime = model.getCreateTime();
        contentValues.put("`CreateTime`", CreateTime != null ? CreateTime : null);
        contentValues.put("`MsgType`", model.getMsgType());
        String MsgId;
        MsgId = model.getMsgId();
        contentValues.put("`MsgId`", MsgId != null ? MsgId : null);
        String MediaId;
        MediaId = model.getMediaId();
        contentValues.put("`MediaId`", MediaId != null ? MediaId : null);
        String ThumbMediaId;
        ThumbMediaId = model.getThumbMediaId();
        contentValues.put("`ThumbMediaId`", ThumbMediaId != null ? ThumbMediaId : null);
        String Content;
        Content = model.getContent();
        contentValues.put("`Content`", Content != null ? Content : null);
        contentValues.put("`ReadState`", model.getReadState());
        contentValues.put("`MsgSource`", model.getMsgSource());
        String MediaPath;
        MediaPath = model.getMediaPath();
        contentValues.put("`MediaPath`", MediaPath != null ? MediaPath : null);
        String ThumbMediaPath;
        ThumbMediaPath = model.getThumbMediaPath();
        contentValues.put("`ThumbMediaPath`", ThumbMediaPath != null ? ThumbMediaPath : null);
        contentValues.put("`Status`", model.getStatus());
        String alias;
        alias = model.getAlias();
        contentValues.put("`alias`", alias != null ? alias : null);
        String CouponName;
        CouponName = model.getCouponName();
        contentValues.put("`CouponName`", CouponName != null ? CouponName : null);
        String CouponPrice;
        CouponPrice = model.getCouponPrice();
        contentValues.put("`CouponPrice`", CouponPrice != null ? CouponPrice : null);
        contentValues.put("`ValidType`", model.getValidType());
        contentValues.put("`Valid`", model.getValid());
        String StartTime;
        StartTime = model.getStartTime();
        contentValues.put("`StartTime`", StartTime != null ? StartTime : null);
        String StopTime;
        StopTime = model.getStopTime();
        contentValues.put("`StopTime`", StopTime != null ? StopTime : null);
        String jsonStr;
        jsonStr = model.getJsonStr();
        contentValues.put("`jsonStr`", jsonStr != null ? jsonStr : null);
    }

    /**
     * Produces all 21 values, id first and then the 20 from bindToInsertValues, for writes that
     * keep the model's own id.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, Message model) {
        contentValues.put("`id`", model.getId());
        bindToInsertValues(contentValues, model);
    }

    /**
     * Binds the 20 non-id columns at positions start+1 to start+20 in INSERT column order. With
     * start 0 they fill the 20 placeholders of getInsertStatementQuery, CustomerId at 1 and
     * jsonStr at 20; with start 1, as bindToStatement passes, CustomerId lands at 2 and jsonStr at
     * 21, after id at 1.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Message model, int start) {
        statement.bindLong(1 + start, model.getCustomerId());
        String CreateTime;
        CreateTime = model.getCreateTime();
        // Each text column is tested and bound through bindNull when absent rather than passing
        // null to bindString; integer columns go straight to bindLong.
        if (CreateTime != null) {
            statement.bindString(2 + start, CreateTime);
        } else {
            statement.bindNull(2 + start);
        }
        statement.bindLong(3 + start, model.getMsgType());
        String MsgId;
        MsgId = model.getMsgId();
        if (MsgId != null) {
            statement.bindString(4 + start, MsgId);
        } else {
            statement.bindNull(4 + start);
        }
        String MediaId;
        MediaId = model.getMediaId();
        if (MediaId != null) {
            statement.bindString(5 + start, MediaId);
        } else {
            statement.bindNull(5 + start);
        }
        String ThumbMediaId;
        ThumbMediaId = model.getThumbMediaId();
        if (ThumbMediaId != null) {
            statement.bindString(6 + start, ThumbMediaId);
        } else {
            statement.bindNull(6 + start);
        }
        String Content;
        Content = model.getContent();
        if (Content != null) {
            statement.bindString(7 + start, Content);
        } else {
            statement.bindNull(7 + start);
        }
        statement.bindLong(8 + start, model.getReadState());
        statement.bindLong(9 + start, model.getMsgSource());
        String MediaPath;
        MediaPath = model.getMediaPath();
        if (MediaPath != null) {
            statement.bindString(10 + start, MediaPath);
        } else {
            statement.bindNull(10 + start);
        }
        String ThumbMediaPath;
        ThumbMediaPath = model.getThumbMediaPath();
        if (ThumbMediaPath != null) {
            statement.bindString(11 + start, ThumbMediaPath);
        } else {
            statement.bindNull(11 + start);
        }
        statement.bindLong(12 + start, model.getStatus());
        String alias;
        alias = model.getAlias();
        if (alias != null) {
            statement.bindString(13 + start, alias);
        } else {
            statement.bindNull(13 + start);
        }
        String CouponName;
        CouponName = model.getCouponName();
        if (CouponName != null) {
            statement.bindString(14 + start, CouponName);
        } else {
            statement.bindNull(14 + start);
        }
        String CouponPrice;
        CouponPrice = model.getCouponPrice();
        if (CouponPrice != null) {
            statement.bindString(15 + start, CouponPrice);
        } else {
            statement.bindNull(15 + start);
        }
        statement.bindLong(16 + start, model.getValidType());
        statement.bindLong(17 + start, model.getValid());
        String StartTime;
        StartTime = model.getStartTime();
        if (StartTime != null) {
            statement.bindString(18 + start, StartTime);
        } else {
            statement.bindNull(18 + start);
        }
        String StopTime;
        StopTime = model.getStopTime();
        if (StopTime != null) {
            statement.bindString(19 + start, StopTime);
        } else {
            statement.bindNull(19 + start);
        }
        String jsonStr;
        jsonStr = model.getJsonStr();
        if (jsonStr != null) {
            statement.bindString(20 + start, jsonStr);
        } else {
            statement.bindNull(20 + start);
        }
    }

    /**
     * Id takes position 1, and the offset of 1 moves every other column one place right to fill
     * the 21 placeholders of getCompiledStatementQuery.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, Message model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Looks each column up by its unquoted name; getColumnIndex gives -1 when the cursor's
     * projection lacks that column. A missing column and a NULL value both reset the field, to 0
     * for numbers and null for text, so a reused model keeps no old value. Example: a cursor
     * selecting only id and Content leaves CustomerId at 0 and MsgId at null.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, Message model) {
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.setId(cursor.getInt(index_id));
        } else {
            model.setId(0);
        }
        int index_CustomerId = cursor.getColumnIndex("CustomerId");
        if (index_CustomerId != -1 && !cursor.isNull(index_CustomerId)) {
            model.setCustomerId(cursor.getInt(index_CustomerId));
        } else {
            model.setCustomerId(0);
        }
        int index_CreateTime = cursor.getColumnIndex("CreateTime");
        if (index_CreateTime != -1 && !cursor.isNull(index_CreateTime)) {
            model.setCreateTime(cursor.getString(index_CreateTime));
        } else {
            model.setCreateTime(null);
        }
        int index_MsgType = cursor.getColumnIndex("MsgType");
        if (index_MsgType != -1 && !cursor.isNull(index_MsgType)) {
            model.setMsgType(cursor.getInt(index_MsgType));
        } else {
            model.setMsgType(0);
        }
        int index_MsgId = cursor.getColumnIndex("MsgId");
        if (index_MsgId != -1 && !cursor.isNull(index_MsgId)) {
            model.setMsgId(cursor.getString(index_MsgId));
        } else {
            model.setMsgId(null);
        }
        int index_MediaId = cursor.getColumnIndex("MediaId");
        if (index_MediaId != -1 && !cursor.isNull(index_MediaId)) {
            model.setMediaId(cursor.getString(index_MediaId));
        } else {
            model.setMediaId(null);
        }
        int index_ThumbMediaId = cursor.getColumnIndex("ThumbMediaId");
        if (index_ThumbMediaId != -1 && !cursor.isNull(index_ThumbMediaId)) {
            model.setThumbMediaId(cursor.getString(index_ThumbMediaId));
        } else {
            model.setThumbMediaId(null);
        }
        int index_Content = cursor.getColumnIndex("Content");
        if (index_Content != -1 && !cursor.isNull(index_Content)) {
            model.setContent(cursor.getString(index_Content));
        } else {
            model.setContent(null);
        }
        int index_ReadState = cursor.getColumnIndex("ReadState");
        if (index_ReadState != -1 && !cursor.isNull(index_ReadState)) {
            model.setReadState(cursor.getInt(index_ReadState));
        } else {
            model.setReadState(0);
        }
        int index_MsgSource = cursor.getColumnIndex("MsgSource");
        if (index_MsgSource != -1 && !cursor.isNull(index_MsgSource)) {
            model.setMsgSource(cursor.getInt(index_MsgSource));
        } else {
            model.setMsgSource(0);
        }
        int index_MediaPath = cursor.getColumnIndex("MediaPath");
        if (index_MediaPath != -1 && !cursor.isNull(index_MediaPath)) {
            model.setMediaPath(cursor.getString(index_MediaPath));
        } else {
            model.setMediaPath(null);
        }
        int index_ThumbMediaPath = cursor.getColumnIndex("ThumbMediaPath");
        if (index_ThumbMediaPath != -1 && !cursor.isNull(index_ThumbMediaPath)) {
            model.setThumbMediaPath(cursor.getString(index_ThumbMediaPath));
        } else {
            model.setThumbMediaPath(null);
        }
        int index_Status = cursor.getColumnIndex("Status");
        if (index_Status != -1 && !cursor.isNull(index_Status)) {
            model.setStatus(cursor.getInt(index_Status));
        } else {
            model.setStatus(0);
        }
        int index_alias = cursor.getColumnIndex("alias");
        if (index_alias != -1 && !cursor.isNull(index_alias)) {
            model.setAlias(cursor.getString(index_alias));
        } else {
            model.setAlias(null);
        }
        int index_CouponName = cursor.getColumnIndex("CouponName");
        if (index_CouponName != -1 && !cursor.isNull(index_CouponName)) {
            model.setCouponName(cursor.getString(index_CouponName));
        } else {
            model.setCouponName(null);
        }
        int index_CouponPrice = cursor.getColumnIndex("CouponPrice");
        if (index_CouponPrice != -1 && !cursor.isNull(index_CouponPrice)) {
            model.setCouponPrice(cursor.getString(index_CouponPrice));
        } else {
            model.setCouponPrice(null);
        }
        int index_ValidType = cursor.getColumnIndex("ValidType");
        if (index_ValidType != -1 && !cursor.isNull(index_ValidType)) {
            model.setValidType(cursor.getInt(index_ValidType));
        } else {
            model.setValidType(0);
        }
        int index_Valid = cursor.getColumnIndex("Valid");
        if (index_Valid != -1 && !cursor.isNull(index_Valid)) {
            model.setValid(cursor.getInt(index_Valid));
        } else {
            model.setValid(0);
        }
        int index_StartTime = cursor.getColumnIndex("StartTime");
        if (index_StartTime != -1 && !cursor.isNull(index_StartTime)) {
            model.setStartTime(cursor.getString(index_StartTime));
        } else {
            model.setStartTime(null);
        }
        int index_StopTime = cursor.getColumnIndex("StopTime");
        if (index_StopTime != -1 && !cursor.isNull(index_StopTime)) {
            model.setStopTime(cursor.getString(index_StopTime));
        } else {
            model.setStopTime(null);
        }
        int index_jsonStr = cursor.getColumnIndex("jsonStr");
        if (index_jsonStr != -1 && !cursor.isNull(index_jsonStr)) {
            model.setJsonStr(cursor.getString(index_jsonStr));
        } else {
            model.setJsonStr(null);
        }
    }

    /**
     * An id of 0 or less returns false without querying; otherwise a COUNT query filtered by the
     * id clause decides, true only if a matching row is found.
     */
    @Override
    public final boolean exists(Message model, DatabaseWrapper wrapper) {
        return model.getId() > 0 && SQLite.selectCountOf().from(Message.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Matches on id alone, so two models holding the same id address the same row.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Message model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    /**
     * IF NOT EXISTS lets this run on a database that already has the table. MigrationMessage adds
     * CouponName, CouponPrice, ValidType, Valid, StartTime, StopTime and jsonStr with the same
     * types as here, so both must change together.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `message3`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`CustomerId` INTEGER,`CreateTime` TEXT,`MsgType` INTEGER,`MsgId` TEXT,`MediaId` TEXT,`ThumbMediaId` TEXT,`Content` TEXT,`ReadState` INTEGER,`MsgSource` INTEGER,`MediaPath` TEXT,`ThumbMediaPath` TEXT,`Status` INTEGER,`alias` TEXT,`CouponName` TEXT,`CouponPrice` TEXT,`ValidType` INTEGER,`Valid` INTEGER,`StartTime` TEXT,`StopTime` TEXT,`jsonStr` TEXT);";
    }

    /**
     * Names id and has 21 placeholders, filled by bindToStatement, for inserts that write the
     * model's id as it stands.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `message3`(`id`,`CustomerId`,`CreateTime`,`MsgType`,`MsgId`,`MediaId`,`ThumbMediaId`,`Content`,`ReadState`,`MsgSource`,`MediaPath`,`ThumbMediaPath`,`Status`,`alias`,`CouponName`,`CouponPrice`,`ValidType`,`Valid`,`StartTime`,`StopTime`,`jsonStr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Leaves out id and has 20 placeholders, filled by bindToInsertStatement with start 0, so
     * SQLite supplies the id.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `message3`(`CustomerId`,`CreateTime`,`MsgType`,`MsgId`,`MediaId`,`ThumbMediaId`,`Content`,`ReadState`,`MsgSource`,`MediaPath`,`ThumbMediaPath`,`Status`,`alias`,`CouponName`,`CouponPrice`,`ValidType`,`Valid`,`StartTime`,`StopTime`,`jsonStr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
