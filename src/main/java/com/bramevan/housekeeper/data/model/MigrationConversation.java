/*
 * Schema step for the Conversation table that queues four column additions before migrating, three
 * INTEGER and one TEXT.
 */
package com.bramevan.housekeeper.data.model;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class MigrationConversation extends AlterTableMigration<Conversation> {
    public MigrationConversation(Class<Conversation> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        // Each addColumn call registers one column name and SQLite type to be added to the
        // existing table.
        addColumn(SQLiteType.INTEGER,"mIsTop");
        addColumn(SQLiteType.INTEGER, "mIsDialoging");
        addColumn(SQLiteType.TEXT, "allName");
        addColumn(SQLiteType.INTEGER, "isDel");
    }

    @Override
    public void onPostMigrate() {
        super.onPostMigrate();
    }
}
