/*
 * Holds the filters for the unhandled visit list and turns each page request into a
 * DataManager.getVisitList call. The fragment sets the filters through the setters, and
 * setSelectedDate also derives the overdue begin and end strings that getListData sends. Icepick
 * saves and restores the @State fields, so the filters outlive recreation; remarkKeyWord is not
 * saved and is never assigned here, so it is always sent as null. Each response is reduced to its
 * rows, and for the first page the whole response body is also posted on the EventBus.
 */
package com.bramevan.housekeeper.module.ui.affair;

import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.VisitListItem;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import icepick.State;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class AffairUnHandleDetailPresenter extends BaseListPresenter<VisitListItem.Rows ,AffairUnHandleDetailFragment>{

    @State
    Integer mGroupId;
    @State
    AffairActivity.TimeType mTimeType = AffairActivity.TimeType.MONTH;

    @State
    AffairType affairType = AffairType.UNHANDLED;

    @State
    int mManagerId;
    @State
    AffairListActivity.LimitDate selectedDate;
    @State
    String keyWord = "";
    /**
     * Derived only by setSelectedDate; both are null when no five- or fifteen-day window is
     * chosen.
     */
    @State
    String overDueBeginTime;
    @State
    String overDueEndTime;
    private String remarkKeyWord = null;

    @State
    int typeValue;

    /**
     * Starts at 0 until updateAllData passes a customer type.
     */
    @State
    int customerType = 0;

    @Override
    public Observable<Response<List<VisitListItem.Rows>>> getListData(int nextPage) {
        return DataManager.getInstance()
                .getVisitList(affairType.value, overDueBeginTime, overDueEndTime, null, null, null,null, mTimeType.value, 0, mManagerId, remarkKeyWord, keyWord, mGroupId, typeValue, null,null,nextPage, Constant.PAGE_SIZE,customerType)
                .doOnNext(visitListItemResponse -> {
                    // Only the first page posts the whole VisitListItem, so subscribers hear once
                    // per refresh rather than once per loaded page.
                    if (nextPage == 1) {
                        VisitListItem data = visitListItemResponse.data;
                        EventBus.getDefault().post(data);

                    }
                })
                .map(visitListItemResponse -> {
            // Copies code and msg and puts mRows into a new list, giving the list-of-rows response
            // that BaseListPresenter works with.
            Response<List<VisitListItem.Rows>> response = new Response<>(visitListItemResponse.code, visitListItemResponse.msg);
            response.data = new ArrayList<>();
            response.data.addAll(visitListItemResponse.data.mRows);
            return response;
        });
    }

    public Integer getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(Integer mGroupId) {
        this.mGroupId = mGroupId;
    }

    public void setTimeType(AffairActivity.TimeType timeType) {
        mTimeType = timeType;
    }

    public void setManagerId(int managerId) {
        mManagerId = managerId;
    }

    public int getManagerId() {
        return mManagerId;
    }

    public AffairType getAffairType() {
        return affairType;
    }

    public void setAffairType(AffairType affairType) {
        this.affairType = affairType;
    }

    public AffairListActivity.LimitDate getSelectedDate() {
        return selectedDate;
    }

    /**
     * Day5 gives today up to today plus 4 days, five days counting both ends; Day15 gives today up
     * to today plus 14; any other value, null included, clears both bounds.
     */
    public void setSelectedDate(AffairListActivity.LimitDate selectedDate) {
        this.selectedDate = selectedDate;
        if (selectedDate == AffairListActivity.LimitDate.Day5) {
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime = TimeUtils.getFormatDateAfter(new Date(), 4);
        } else if (selectedDate == AffairListActivity.LimitDate.Day15) {
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime = TimeUtils.getFormatDateAfter(new Date(), 14);
        } else {
            overDueBeginTime = null;
            overDueEndTime = null;
        }

    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }
}
