/*
 * Supplies pages of overdue visit rows to the fragment. getListData sends the filter fields to
 * DataManager.getVisitList. On page 1 it posts the raw payload on EventBus, then unwraps mRows
 * into a plain list response for the base list presenter. Most filters are Icepick @State fields
 * and survive recreation. setSelectedDate turns a date limit into begin and end strings.
 * affairType starts as OVERDUE and mTimeType as MONTH, so without other input the request asks for
 * overdue items by month.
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

public class AffairOverDueDetailPresenter extends BaseListPresenter<VisitListItem.Rows, AffairOverDueDetailFragment> {
    @State
    AffairActivity.TimeType mTimeType = AffairActivity.TimeType.MONTH;

    @State
    AffairType affairType = AffairType.OVERDUE;

    //分组集合id
    @State
    Integer mGroupId;
    @State
    String overDueBeginTime;

    @State
    String overDueEndTime;

    @State
    int mManagerId;

    @State
    String keyWord = "";

    @State
    AffairListActivity.LimitDate selectedDate;

    private String remarkKeyWord = null;

    @State
    int typeValue;

    @State
    int customerType = 0;

    @Override
    public Observable<Response<List<VisitListItem.Rows>>> getListData(int page) {
        return DataManager.getInstance().getVisitList(
                affairType.value,
                overDueBeginTime, overDueEndTime,
                null, null, null, null,
                mTimeType.value, 0,
                mManagerId, remarkKeyWord, keyWord,
                mGroupId, typeValue, null,
                null, page, Constant.PAGE_SIZE, customerType)
                .doOnNext(response -> {
                    // Only the first page is posted, so subscribers get the full payload once per
                    // reload and not on load-more pages.
                    if (page == 1) {
                        EventBus.getDefault().post(response.data);
                    }
                })
                .map(response1 -> {
                    // Copies code and msg into a new Response and fills its data with the page's
                    // mRows. The raw List cast is needed because the payload and target list types
                    // differ.
                    Response<List<VisitListItem.Rows>> response = new Response(response1.code, response1.msg);
                    response.data = new ArrayList<>();
                    ((List) response.data).addAll(response1.data.mRows);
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
        this.mTimeType = timeType;
    }

    public void setManagerId(int mManagerId) {
        this.mManagerId = mManagerId;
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

    public void setSelectedDate(AffairListActivity.LimitDate selectedDate) {
        this.selectedDate = selectedDate;
        // Day5 gives today through today plus 4, which is five days counting today; Day15 adds 14.
        // Any other value, including null, clears both bounds so no range is sent.
        if (selectedDate == AffairListActivity.LimitDate.Day5) {//5天内
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime = TimeUtils.getFormatDateAfter(new Date(), 4);
        } else if (selectedDate == AffairListActivity.LimitDate.Day15) {//15天内
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime = TimeUtils.getFormatDateAfter(new Date(), 14);
        } else {//不限制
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
