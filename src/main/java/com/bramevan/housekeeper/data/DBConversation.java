package com.bramevan.housekeeper.data;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.Conversation_Table;

import java.util.List;

/**
 * Queries on the conversations stored on the device for the logged-in user.
 */
public class DBConversation {

    /**
     * The user's conversations not marked deleted whose name, nickname, plate or full name
     * contains the keyword; only those in dialog with the user when isMyDialoging. Pinned first,
     * then newest.
     */
    public static List<Conversation> getLocalLikeConversations(boolean isMyDialoging, String keyword) {
        Where<Conversation> where = SQLite.select()
                .from(Conversation.class)
                .where(Conversation_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                .and(Conversation_Table.isDel.eq(0));
        if (isMyDialoging) {
            where.and(Conversation_Table.mIsDialoging.eq(true));
        }
        if (!TextUtils.isEmpty(keyword)) {
            String like = "%" + keyword + "%";
            where.and(OperatorGroup.clause()
                    .or(Conversation_Table.mUserName.like(like))
                    .or(Conversation_Table.mUserNickName.like(like))
                    .or(Conversation_Table.mUserCarNO.like(like))
                    .or(Conversation_Table.allName.like(like)));
        }
        return where.orderBy(Conversation_Table.mIsTop, false)
                .orderBy(Conversation_Table.mTime, false)
                .queryList();
    }
}
