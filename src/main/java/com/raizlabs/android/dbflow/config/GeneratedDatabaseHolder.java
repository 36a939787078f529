package com.raizlabs.android.dbflow.config;

import com.bramevan.housekeeper.data.model.CarHistory_Table;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.ConversationSearch_Table;
import com.bramevan.housekeeper.data.model.Conversation_Table;
import com.bramevan.housekeeper.data.model.CouponSearch_Table;
import com.bramevan.housekeeper.data.model.CourseSearch_Table;
import com.bramevan.housekeeper.data.model.CustomerSearch_Table;
import com.bramevan.housekeeper.data.model.Message;
import com.bramevan.housekeeper.data.model.Message_Table;
import com.bramevan.housekeeper.data.model.MigrationConversation;
import com.bramevan.housekeeper.data.model.MigrationMessage;
import com.bramevan.housekeeper.data.model.RemarkModel_Table;
import com.bramevan.housekeeper.data.model.ReportRemarkModel_Table;
import com.bramevan.housekeeper.db.DBFlowDataBase;
import com.bramevan.housekeeper.db.TestData_Table;

/**
 * The app's table registrations, in the place of the holder DBFlow's annotation processor
 * generates: every committed *_Table adapter on the DBFlowDataBase database, with its migrations.
 * FlowManager.init loads it by this name.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        new AppDatabase(this);
    }

    static final class AppDatabase extends DatabaseDefinition {
        AppDatabase(DatabaseHolder holder) {
            addModelAdapter(new CarHistory_Table(holder, this), holder);
            addModelAdapter(new ConversationSearch_Table(holder, this), holder);
            addModelAdapter(new Conversation_Table(holder, this), holder);
            addModelAdapter(new CouponSearch_Table(holder, this), holder);
            addModelAdapter(new CourseSearch_Table(holder, this), holder);
            addModelAdapter(new CustomerSearch_Table(holder, this), holder);
            addModelAdapter(new Message_Table(holder, this), holder);
            addModelAdapter(new RemarkModel_Table(holder, this), holder);
            addModelAdapter(new ReportRemarkModel_Table(holder, this), holder);
            addModelAdapter(new TestData_Table(holder, this), holder);
            // The columns these add are part of the tables' creation queries too; on an older
            // database they are added once, and a second run skips existing columns.
            addMigration(DBFlowDataBase.VERSION, new MigrationConversation(Conversation.class));
            addMigration(DBFlowDataBase.VERSION, new MigrationMessage(Message.class));
        }

        @Override
        public String getDatabaseName() {
            return DBFlowDataBase.NAME;
        }

        @Override
        public int getDatabaseVersion() {
            return DBFlowDataBase.VERSION;
        }
    }
}
