/*
 * Loads one page of invalidated visit items for AffairInvalidDetailFragment, filtering by fields
 * that the fragment sets through the setters. Every filter except remarkKeyWord is an Icepick
 * @State field, so it is saved and restored with the presenter's state. setSelectedDate turns a
 * LimitDate into the overdue begin and end strings. getListData sends the current fields with the
 * page number and Constant.PAGE_SIZE to DataManager.getVisitList. It posts the first page's
 * payload on the default EventBus and returns just the rows in a new Response with the same code
 * and message.
 */
package com.bramevan.housekeeper.module.ui.affair;

import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.VisitListItem;
import com.bramevan.housekeeper.data.model.VisitListItem.Rows;
import com.bramevan.housekeeper.module.ui.affair.AffairListActivity.LimitDate;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import icepick.State;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AffairInvalidDetailPresenter extends BaseListPresenter<Rows, AffairInvalidDetailFragment> {

    /**
     * The default of MONTH gives mTimeType.value a value even if the fragment passes no time type
     * through updateAllData.
     */
    @State
    AffairActivity.TimeType mTimeType = AffairActivity.TimeType.MONTH;

    /**
     * INVALID is sent as the first getVisitList argument, and it is the only default that differs
     * from the handled-item presenter.
     */
    @State
    AffairType affairType = AffairType.INVALID;

    /**
     * This field and overDueEndTime are written only by setSelectedDate, and both stay null unless
     * Day5 or Day15 is chosen.
     */
    @State
    String overDueBeginTime;

    @State
    String overDueEndTime;

    @State
    LimitDate selectedDate;

    @State
    String keyWord = "";

    private String remarkKeyWord = null;

    @State
    int typeValue;

    @State
    int mManagerId;

    /**
     * The group id is boxed so it can be null, and it is passed to getVisitList unchanged.
     */
    @State
    Integer mGroupId;

    @State
    int customerType = 0;

    @Override
    public Observable<Response<List<Rows>>> getListData(final int currentPage) {
        // The arguments are positional, with null and 0 in the unused slots, so edits must keep
        // their order against getVisitList.
        return DataManager.getInstance()
                .getVisitList(affairType.value,
                        overDueBeginTime,
                        overDueEndTime,
                        null,
                        null,
                        null,
                        null,
                        mTimeType.value,
                        0,
                        mManagerId,
                        remarkKeyWord,
                        keyWord,
                        mGroupId,
                        typeValue,
                        null,
                        null,
                        currentPage,
                        Constant.PAGE_SIZE,
                        customerType)
                .doOnNext(new Action1<Response<VisitListItem>>() {
                    @Override
                    public void call(Response<VisitListItem> response) {
                        // Only page 1 posts, so a refresh notifies subscribers once with the full
                        // VisitListItem and later pages do not post it again.
                        if (currentPage == 1)
                            EventBus.getDefault().post(response.data);
                    }
                })
                .map(new Func1<Response<VisitListItem>, Response<List<Rows>>>() {
                    @Override
                    public Response<List<Rows>> call(Response<VisitListItem> response) {
                        // The status code and message carry over as they are, and the rows are
                        // copied into a new list to fit the list base class's Response type.
                        Response<List<Rows>> listResponse = new Response<List<Rows>>(response.code, response.msg);
                        listResponse.data = new ArrayList<>();
                        listResponse.data.addAll(response.data.mRows);
                        return listResponse;
                    }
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

    public void setAffairType(AffairType type) {
        this.affairType = type;
    }

    public LimitDate getSelectedDate() {
        return selectedDate;
    }

    /**
     * Day5 and Day15 make a range from today to 4 or 14 days later, which is 5 or 15 days counting
     * both ends.
     */
    public void setSelectedDate(LimitDate date) {
        selectedDate = date;
        if (selectedDate == LimitDate.Day5) {
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime = TimeUtils.getFormatDateAfter(new Date(), 4);
        } else if (selectedDate == LimitDate.Day15) {
            overDueBeginTime = TimeUtils.getCurrentDay();
            overDueEndTime = TimeUtils.getFormatDateAfter(new Date(), 14);
        } else {
            // Any other LimitDate, or null, removes both bounds so the next request carries no
            // overdue range.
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
