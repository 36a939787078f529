/*
 * Gson model for an analysis report response. mTotal holds one TotalBean of summary figures, and
 * data holds one ReportAnalysisInfo per row of the "data" array. Rates and counts stay in the
 * types the response uses, so no arithmetic happens during parsing.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class ReportAnalysis extends BaseInfo {

    /**
     * total : {"totaldjl":"72.72","totaljcl":"0.00","totalqzdjs":0,"totaljcs":1,"totalbhgs":2,"totalwjcs":0,"totalccs":8}
     * data : [{"ID":14,"RealName":"交车岗","RegistrationRate":"100.00","InspectionRate":"12.50","CheckTotalCount":9,"CheckCarCount":8,"UnqualifiedCount":2,"NotCheckedCount":0,"OtentialCount":1},{"ID":19,"RealName":"HK1","RegistrationRate":"33.33","InspectionRate":"0.00","CheckTotalCount":3,"CheckCarCount":0,"UnqualifiedCount":0,"NotCheckedCount":0,"OtentialCount":0}]
     */

    @SerializedName("total")
    public TotalBean mTotal;
    @SerializedName("data")
    public List<ReportAnalysisInfo> data;

    /**
     * The two summary rates arrive as quoted decimals such as "72.72" and "0.00", so they are
     * Strings. The five counters, for example 2 and 8 in the sample, arrive as plain numbers and
     * map to ints.
     */
    public static class TotalBean {
        /**
         * totaldjl : 72.72
         * totaljcl : 0.00
         * totalqzdjs : 0
         * totaljcs : 1
         * totalbhgs : 2
         * totalwjcs : 0
         * totalccs : 8
         */

        @SerializedName("totaldjl")
        public String mTotaldjl;
        @SerializedName("totaljcl")
        public String mTotaljcl;
        @SerializedName("totalqzdjs")
        public int mTotalqzdjs;
        @SerializedName("totaljcs")
        public int mTotaljcs;
        @SerializedName("totalbhgs")
        public int mTotalbhgs;
        @SerializedName("totalwjcs")
        public int mTotalwjcs;
        @SerializedName("totalccs")
        public int mTotalccs;
    }

}
