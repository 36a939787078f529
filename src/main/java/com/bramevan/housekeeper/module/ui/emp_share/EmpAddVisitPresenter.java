/*
 * Holds the customer id, the selected pending events and the typed content. On REQUEST_ADD it
 * sends them to DataManager.addVisitRecord and hands the response to the activity's AddSuccess.
 * Event ids, types and project ids are each sent as a comma-joined string built from mEvent, so
 * setEvent must run before the request does.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.PendingEventOfCustomer;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.List;

public class EmpAddVisitPresenter extends BasePresenter<EmpAddVisitActivity> {

    /**
     * Set by the activity from its intent extra. All three id builders iterate it.
     */
    private List<PendingEventOfCustomer> mEvent;
    private String mContent;
    private int mCustomerId;
    public static final int REQUEST_ADD = 1;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads the fields when the request starts, so values set after onCreate, such
        // as the typed content, are the ones sent.
        restartableFirstPro(REQUEST_ADD, () -> {
                    return DataManager.getInstance()
                            .addVisitRecord(mCustomerId, getEventTypes(), mContent, getProjectIds(), getEventIds());
                },
                (activity, result) -> {
                    activity.AddSuccess(result);
                });
    }

    /**
     * Each id is followed by a comma, including the last. For example, ids 4 and 9 give "4,9,".
     */
    private String getEventIds() {
        StringBuilder builder = new StringBuilder();
        for (PendingEventOfCustomer obj : mEvent) {
            builder.append(String.valueOf(obj.mEventID)).append(",");
        }
        return builder.toString();
    }

    /**
     * Same format as getEventIds, one mHuiFangType per event.
     */
    private String getEventTypes() {
        StringBuilder builder = new StringBuilder();
        for (PendingEventOfCustomer obj : mEvent) {
            builder.append(String.valueOf(obj.mHuiFangType)).append(",");
        }
        return builder.toString();
    }

    public void setEvent(List<PendingEventOfCustomer> event) {
        mEvent = event;
    }


    public List<PendingEventOfCustomer> getEvent() {
        return mEvent;
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }


    public String getProjectIds() {
        StringBuilder builder = new StringBuilder();
        for (PendingEventOfCustomer obj : mEvent) {
            // A null mProjectID is sent as 0, so each event still takes one position, lined up
            // with the id and type strings.
            builder.append((obj.mProjectID == null) ? 0 : String.valueOf(obj.mProjectID)).append(",");
        }
        // Returns null only when mEvent is empty. Otherwise the string ends with a comma.
        return TextUtils.isEmpty(builder.toString())?null:builder.toString();
    }
}
