/*
 * A local database row holding one search keyword under an integer id.
 */
package com.bramevan.housekeeper.data.model;

import com.bramevan.housekeeper.db.DBBaseModel;

public class CustomerSearch extends DBBaseModel {
    public int id;

    public String mKeyword;
}
