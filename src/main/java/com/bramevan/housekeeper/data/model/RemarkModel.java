package com.bramevan.housekeeper.data.model;

import com.bramevan.housekeeper.db.DBBaseModel;

/**
 * 附加说明的数据
 */
public class RemarkModel extends DBBaseModel {

    /**
     * Stays 0 until inserted; the adapter then writes the generated key here.
     */
    public int id;

    public String mRemark;
    public String mAlias;

}
