/*
 * DBFlow model whose five public fields TestData_Table maps onto table columns.
 */
package com.bramevan.housekeeper.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TestData extends BaseModel {

    public int id;

    public String name;

    public int age;

    public String address;

    public int phone;

}
