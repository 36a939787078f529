/*
 * Holds a file URL, an int type and a remark, which Gson reads or writes under lowercase keys.
 * Each constructor fills a different subset of these fields for callers.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class FileBean extends BaseInfo {
    @SerializedName("fileurl")
    public String mFileUrl;

    @SerializedName("typeid")
    public int mTypeid;

    @SerializedName("remark")
    public String mRemark;

    public FileBean(String fileUrl, String remark) {
        mFileUrl = fileUrl;
        mRemark = remark;
    }

    /**
     * This no-argument constructor leaves every field at its default, so Gson or callers fill them
     * afterwards. mTypeid stays 0 unless it is set.
     */
    public FileBean() {

    }

    public FileBean(int typeid, String fileUrl) {
        mTypeid = typeid;
        mFileUrl = fileUrl;
    }
    public FileBean(String fileUrl) {
        mFileUrl = fileUrl;
    }
    public FileBean(int typeid, String fileUrl, String remark) {
        mTypeid = typeid;
        mFileUrl = fileUrl;
        mRemark = remark;
    }
}
