/*
 * Loads one customer's visit records page by page and reshapes each page for
 * AffairCustomerFragment's adapter. getListData sends the filter fields held here, which the
 * fragment sets through the setters, to DataManager.getVisitList and wraps the returned rows in a
 * Response. handleData then turns the flat rows into a header followed by one titled section per
 * run of equal mState. huiFangIds and huiFangTime hold the fragment's current selection. Fields
 * marked @State are saved and restored by Icepick when the presenter is recreated.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.os.Bundle;

import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.VisitHeadType;
import com.bramevan.housekeeper.data.model.VisitItem;
import com.bramevan.housekeeper.data.model.VisitListItem;
import com.bramevan.housekeeper.data.model.VisitTitleType;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import icepick.State;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class AffairCustomerListPresenter extends BaseListPresenter<VisitItem, AffairCustomerFragment> {
    private static final int REQUEST_VISITlIST = 1;
    @State
    AffairActivity.TimeType mTimeType = AffairActivity.TimeType.HISTORY;
    @State
    int mManagerId;
    @State
    int customerId;
    @State
    Integer mGroupId;
    @State
    String overDueBeginTime;
    @State
    String overDueEndTime;
    @State
    AffairListActivity.LimitDate selectedDate;

    /**
     * -1 is the starting type filter, the same value that AffairCustomerPresenter gives its "全部回访"
     * entry.
     */
    @State
    int mtypeValue = -1;
    private int thepageId = 1;

    // 勾选要回访的id
    @State
    public List<Integer> huiFangIds = new ArrayList<>();
    // 勾选的记录id所对应的预约回访时间
    public Map<Integer,String> huiFangTime = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<VisitItem>>> getListData(int pageNo) {

        // Passes the current filter fields together with fixed nulls, the literal "State" and the
        // page size from Constant. The map keeps the server's code and msg and copies only
        // data.mRows into a fresh list, so handleData can change that list freely.
        return DataManager.getInstance().
                getVisitList(null,overDueBeginTime,overDueEndTime,
                        null,null,null,null,mTimeType.value,
                        customerId,mManagerId,null,null,mGroupId,
                        mtypeValue,"State",null,pageNo,Constant.PAGE_SIZE,0).map(restResponse -> {
                    Response<List<VisitItem>> response = new Response(restResponse.code,restResponse.msg);
                    response.data = new ArrayList();
                    //刷新回访管家的数据
                    response.data.addAll(restResponse.data.mRows);
                    return response;
        });
    }
    @Override
    protected void handleData(AffairCustomerFragment view, Response<List<VisitItem>> response) {
        // Calls the base handling first, then rewrites response.data in place. Every response that
        // passes through here therefore ends with a VisitHeadType at index 0.
        super.handleData(view, response);
        List<VisitItem> list = new ArrayList();
        //多次刷新分开 移除标题和头布局
        for (int i = response.data.size()-1; i >=0 ; i--) {
            if (response.data.get(i) instanceof VisitTitleType || response.data.get(i) instanceof VisitHeadType){
                response.data.remove(i);
            }
        }
        // 按逾期状态 进行分类
        for (int i = 0; i < response.data.size(); i++) {
            VisitListItem.Rows row = (VisitListItem.Rows) response.data.get(i);
            if (i == 0){
                list.add( new VisitTitleType(row.mState,row.mStatusName));
                list.add(row);
            }else if (i > 0 && row.mState == ((VisitListItem.Rows) response.data.get(i-1)).mState){
                list.add(row);
            }else if (i>0 && row.mState != ((VisitListItem.Rows) response.data.get(i-1)).mState){
                list.add(new VisitTitleType(row.mState,row.mStatusName));
                list.add(row);
            }

        }
        response.data.clear();
        response.data.add(new VisitHeadType());
        response.data.addAll(list);
    }

    public void setTimeType(AffairActivity.TimeType mTimeType) {
        this.mTimeType = mTimeType;
    }
    public AffairActivity.TimeType getTimeType() {
        return mTimeType;
    }

    public int getmManagerId() {
        return mManagerId;
    }

    public void setmManagerId(int mManagerId) {
        this.mManagerId = mManagerId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public Integer getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(Integer mGroupId) {
        this.mGroupId = mGroupId;
    }

    public int getMtypeValue() {
        return mtypeValue;
    }

    public void setMtypeValue(int mtypeValue) {
        this.mtypeValue = mtypeValue;
    }
    public AffairListActivity.LimitDate getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(AffairListActivity.LimitDate selectedDate) {
        // Day5 and Day15 set the window from today to 5 or 15 days after now, using TimeUtils. Any
        // other value, null included, clears both bounds, so getListData sends no overdue window.
        this.selectedDate = selectedDate;
        if ( selectedDate == AffairListActivity.LimitDate.Day5){
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime = TimeUtils.getFormatDateAfter(new Date(),5);
        }else if (selectedDate == AffairListActivity.LimitDate.Day15){
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime = TimeUtils.getFormatDateAfter(new Date(),15);
        }else{
            overDueBeginTime = null;
            overDueEndTime = null;
        }
    }
}
