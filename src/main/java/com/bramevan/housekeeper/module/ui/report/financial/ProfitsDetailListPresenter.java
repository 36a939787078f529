/*
 * Holds the group id, time type and action type for a gross-profit detail list and fetches it from
 * DataManager in a single request that ignores the page number. Its fields are set through the
 * three setters by ProfitsDetailFragment. The @State fields are saved and restored through
 * Icepick, so they survive the presenter being recreated.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.GrossProfitDetail;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import icepick.State;

import java.util.List;

import rx.Observable;

public class ProfitsDetailListPresenter extends BaseListPresenter<GrossProfitDetail, ProfitsDetailFragment> {

    @State
    int mGroupId;
    /**
     * Defaults to MONTH until setTimeType is called. Passing null here would later fail when
     * getListData reads value.
     */
    @State
    TimeType mTimeType = TimeType.MONTH;
    @State
    int mActionType;

    @Override
    public Observable<Response<List<GrossProfitDetail>>> getListData(int page) {
        // The time type is sent as its value field, and the page argument is not used.
        return DataManager.getInstance().getGrossProfitDetailed(mGroupId, mTimeType.value, mActionType);
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public void setTimeType(TimeType timeType) {
        this.mTimeType = timeType;
    }

    public void setActionType(int actionType) {
        this.mActionType = actionType;
    }
}
