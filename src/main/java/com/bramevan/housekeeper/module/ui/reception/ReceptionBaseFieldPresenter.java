/*
 * Holds which base list to show and loads it for ReceptionBaseFieldActivity. The kind selects both
 * the title and the DataManager call. requestData registers and starts one restartable request
 * that replaces the shared bfs list on success, clears it on an empty result, and reports the
 * error code and message to the view on failure.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BaseField;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ReceptionBaseFieldPresenter extends BasePresenter<ReceptionBaseFieldActivity> {
    private final int REQUEST_BASE_FIELD = 1;
    private int kind;
    public List<BaseField> bfs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 2 and 3 get their own titles; every other value, including the unset 0, gets the unit
     * title.
     */
    public String getTitle() {
        switch (kind) {
            case 2:
                return "选择供应商";
            case 3:
                return "选择采购员";
            default:
                return "选择单位";
        }
    }

    public int getKind() {
        return kind;
    }

    /**
     * The observable is chosen once per call from the current kind, so setKind must run first.
     */
    public void requestData() {
        Observable<Response<List<BaseField>>> observable;
        switch (kind) {
            case 2:
                observable = DataManager.getInstance().getSuppliers();
                break;
            case 3:
                observable = DataManager.getInstance().getBuyers();
                break;
            default:
                observable = DataManager.getInstance().getUnits();
                break;
        }
        restartableFirst(REQUEST_BASE_FIELD, () -> observable,
                (activity, response) -> {
                    // bfs is cleared before refilling so that repeated loads do not stack
                    // duplicates; the empty branch clears it as well, so stale rows are not kept
                    // behind the empty page.
                    if (!response.isListEmpty()) {
                        bfs.clear();
                        bfs.addAll(response.data);
                        activity.showListItems(true, bfs);
                    } else {
                        bfs.clear();
                        activity.showLoadingEmpty();
                    }
                },
                (activity, throwable) -> activity.showLoadingRetry(ErrorThrowable.getErrorThrowable(throwable).code, ErrorThrowable.getErrorThrowable(throwable).msg));
        start(REQUEST_BASE_FIELD);
    }
}
