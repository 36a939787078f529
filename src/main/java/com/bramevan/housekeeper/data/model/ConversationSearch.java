package com.bramevan.housekeeper.data.model;

import com.bramevan.housekeeper.db.DBBaseModel;

public class ConversationSearch extends DBBaseModel {
    /**
     * The autoincrement key. A value of 0 marks a row that has not been stored yet.
     */
    public int id;

    public String mKeyword;

}
