/*
 * Holds the filters for an affair list screen and loads visit types from DataManager through two
 * requests. The filters are time type, affair status, group id, manager id, date limit and type
 * value. REQUEST_VISITTYPE checks that types exist, then hands the view one "全部回访" entry with
 * value -1, which matches typeValue's default. REQUEST_DIALOG rebuilds `types` as that entry
 * followed by the server's list and opens the chooser. Both requests are registered in onCreate
 * and only run when getStoreData or showStoreDialog starts them by id.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.VisitType;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AffairListPresenter extends BasePresenter<IShowTypeView> {


    /**
     * Request ids are looked up by start(), so each must stay distinct within this presenter.
     */
    public static int REQUEST_DIALOG = 2;

    public static int REQUEST_VISITTYPE = 3;
    private AffairActivity.TimeType mTimeType = AffairActivity.TimeType.HISTORY;
    //待回访， 已回访， 已失效
    private AffairType affairType = AffairType.UNHANDLED;

    //分组集合id
    private Integer mGroupId;

    //管家id
    private int mManagerId;

    private AffairListActivity.LimitDate selectedDate = AffairListActivity.LimitDate.UnLimit;

    /**
     * -1 selects all visit types; it is the value of the synthetic first entry built below.
     */
    public int typeValue = -1;

    /**
     * Icepick keeps this list in the saved state, so the dialog's entries survive recreation.
     */
    @State
    public List<VisitType> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        //回访类型数据
        restartableFirst(REQUEST_VISITTYPE,
                () -> DataManager.getInstance().getVisitType(),
                (view, response) -> {
                    // A null or empty list only shows a toast and the view gets nothing. Otherwise
                    // the view gets just the "all" entry, not the server items.
                    if (response.data == null || response.data.size() == 0) {
                        ToastUtil.showToast("无回访类型数据！");
                    } else {
                        view.showContentData(new VisitType("全部回访", -1));
                    }
                },
                (view, throwable) -> {
                    view.showErrorPage(ErrorThrowable.getErrorThrowable(throwable));
                }
        );

        restartableFirstPro(REQUEST_DIALOG,
                () -> DataManager.getInstance().getVisitType(),
                (view, response) -> {
                    // Only null stops here, leaving `types` unchanged. An empty but non-null list
                    // still opens the dialog with the "all" entry alone.
                    if (response.data == null) {
                        ToastUtil.showToast("无回访类型数据！");
                        return;
                    }
                    // Clearing first keeps repeated dialog opens from stacking duplicate entries;
                    // the "all" entry is always at index 0.
                    types.clear();
                    types.add(new VisitType("全部回访", -1));
                    types.addAll(response.data);
                    view.showStoresDialog(types);
                });
    }

    /**
     * 获取筛选项类型
     */
    public void getStoreData() {
        start(REQUEST_VISITTYPE);
    }

    public void showStoreDialog() {
        start(REQUEST_DIALOG);
    }


    public AffairActivity.TimeType getmTimeType() {
        return mTimeType;
    }

    public void setmTimeType(AffairActivity.TimeType mTimeType) {
        this.mTimeType = mTimeType;
    }

    public AffairType getAffairType() {
        return affairType;
    }

    public void setAffairType(AffairType affairType) {
        this.affairType = affairType;
    }

    public Integer getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(Integer mGroupId) {
        this.mGroupId = mGroupId;
    }

    public int getmManagerId() {
        return mManagerId;
    }

    public void setmManagerId(int mManagerId) {
        this.mManagerId = mManagerId;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public AffairListActivity.LimitDate getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(AffairListActivity.LimitDate selectedDate) {
        this.selectedDate = selectedDate;
    }
}
