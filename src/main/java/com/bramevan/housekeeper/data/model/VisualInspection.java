/*
 * FileBean with an ishome int flag and three constructors: empty, id plus URL plus flag, or URL
 * alone, which leaves the flag at 0.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;

public class VisualInspection extends FileBean {


    public VisualInspection(){}

    public VisualInspection(int id, String fileUrl, int mIshome) {
        super(id, fileUrl);
        this.mIshome = mIshome;
    }

    @SerializedName("ishome")
    public int mIshome;

    public VisualInspection(String fileUrl){
        this.mFileUrl=fileUrl;
    }
}
