/*
 * Car id and name record that extends the database base model DBBaseModel.
 */
package com.bramevan.housekeeper.data.model;

import com.bramevan.housekeeper.db.DBBaseModel;

public class CarHistory extends DBBaseModel {
    public int id;

    public String name;
}
