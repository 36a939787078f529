/*
 * Inspection record exchanged as JSON: the source id, remark and examiner, a list of per-item
 * results as DtBean, and a list of attached files as CheckFile. Each DtBean holds one item's
 * outcome, with qualified and unqualified counted as ints. Each CheckFile adds an issign flag to
 * FileBean.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CheckRecord extends BaseInfo {

    @SerializedName("sourceId")
    public int mSourceId;
    @SerializedName("remark")
    public String mRemark;
    @SerializedName("examinerId")
    public int mExaminerId;
    @SerializedName("dt")
    public List<DtBean> mDt;
    /**
     * The "filelist" key maps to CheckFile entries, so each file keeps its issign flag.
     */
    @SerializedName("filelist")
    public List<CheckFile> mFileBeen;

    public static class DtBean {
        @SerializedName("ItemID")
        public int mItemID;
        @SerializedName("ItemName")
        public String mItemName;
        @SerializedName("IsRegister")
        public int mIsRegister;
        @SerializedName("ExaminerId")
        public int mExaminerId;
        @SerializedName("Potential")
        public PotentialBean mPotential;
        @SerializedName("PotentialId")
        public int mPotentialId;
        @SerializedName("Qualified")
        public int mQualified;
        @SerializedName("Unqualified")
        public int mUnqualified;
        @SerializedName("Remark")
        public String mRemark;
    }

    public static class CheckFile extends FileBean {
        @SerializedName("issign")
        public int mIssign;

        /**
         * Passes the id and URL to FileBean and stores issign as given, with no check that it is 0
         * or 1.
         */
        public CheckFile(int id, String showUrl, int issign) {
            super(id, showUrl);
            this.mIssign = issign;
        }

        public CheckFile(int id, String name, String showUrl, int issign) {
            super(id, name, showUrl);
            this.mIssign = issign;
        }

        /**
         * The boolean overloads store true as 1 and false as 0, matching the int kept by the
         * id-based constructors.
         */
        public CheckFile(String name, String showUrl, boolean issign) {
            super(name, showUrl);
            this.mIssign = issign ? 1 : 0;
        }

        public CheckFile(String name, boolean issign) {
            super(name);
            this.mIssign = issign ? 1 : 0;
        }

        /**
         * Leaves mIssign at 0; Gson uses this no-arg constructor when it reads a file entry.
         */
        public CheckFile() {
        }
    }
}
