/*
 * Schema step for the Message table that queues seven column additions before migrating.
 */
package com.bramevan.housekeeper.data.model;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class MigrationMessage extends AlterTableMigration<Message> {
    public MigrationMessage(Class<Message> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        // Names and types match the last seven columns in Message_Table's creation query, TEXT or
        // INTEGER each, and must stay in step with it.
        addColumn(SQLiteType.TEXT, "CouponName");
        addColumn(SQLiteType.TEXT, "CouponPrice");
        addColumn(SQLiteType.INTEGER, "ValidType");
        addColumn(SQLiteType.INTEGER, "Valid");
        addColumn(SQLiteType.TEXT, "StartTime");
        addColumn(SQLiteType.TEXT, "StopTime");
        addColumn(SQLiteType.TEXT, "jsonStr");
    }
}
