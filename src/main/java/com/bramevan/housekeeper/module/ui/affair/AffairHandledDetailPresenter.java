/*
 * Loads one page of handled visit items for a list screen, filtering by fields that a fragment
 * sets beforehand. Every filter except remarkKeyWord is an Icepick @State field, so it is saved
 * and restored with the presenter's state. setSelectedDate also turns a LimitDate choice into the
 * overdue begin and end strings. getListData reads these fields when it is called and sends them
 * to DataManager.getVisitList with the page number and Constant.PAGE_SIZE. It posts the first
 * page's whole payload on the default EventBus, then returns only the rows in a new Response with
 * the same code and message.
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

public class AffairHandledDetailPresenter extends BaseListPresenter<Rows, AffairHandledDetailFragment> {

    /**
     * The default of MONTH gives mTimeType.value a value even if setTimeType is never called
     * before the first load.
     */
    @State
    AffairActivity.TimeType mTimeType = AffairActivity.TimeType.MONTH;

    /**
     * HANDLED is the value sent as the first getVisitList argument, and it is what sets this
     * presenter apart from the invalid-item one that runs the same query.
     */
    @State
    AffairType affairType = AffairType.HANDLED;

    /**
     * This field and overDueEndTime are only written by setSelectedDate, and both stay null until
     * a Day5 or Day15 choice fills them.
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
     * The group id is boxed so it can be null when no group applies, and it is passed to
     * getVisitList as it is.
     */
    @State
    Integer mGroupId;

    @State
    int customerType = 0;

    @Override
    public Observable<Response<List<Rows>>> getListData(final int currentPage) {
        // The arguments are positional, with null and 0 in the slots this screen does not fill, so
        // an edit must keep their order against getVisitList's signature.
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
                        // Only page 1 posts, so each refresh notifies subscribers once with the
                        // whole VisitListItem and later pages do not post it again.
                        if (currentPage == 1)
                            EventBus.getDefault().post(response.data);
                    }
                })
                .map(new Func1<Response<VisitListItem>, Response<List<Rows>>>() {
                    @Override
                    public Response<List<Rows>> call(Response<VisitListItem> response) {
                        // The code and message are copied across unchanged, and only mRows is
                        // moved into a new list, because the list base class works with a Response
                        // of rows.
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
     * Day5 and Day15 set a range that starts today and ends 4 or 14 days later, so counting both
     * ends the range spans 5 or 15 days.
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
            // Any other LimitDate, or null, clears both bounds so the next request carries no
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
