/*
 * Stored search entry; CourseSearch_Table maps id as the auto-increment key and mKeyword as a text
 * column.
 */
package com.bramevan.housekeeper.data.model;

import com.bramevan.housekeeper.db.DBBaseModel;

public class CourseSearch extends DBBaseModel {
    public int id;

    public String mKeyword;
}
