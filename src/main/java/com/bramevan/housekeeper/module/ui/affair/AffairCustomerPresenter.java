/*
 * Holds a visit-type screen's filter values and loads the visit types for an IShowTypeView.
 * onCreate registers two Nucleus-style restartable requests under REQUEST_VISITTYPE and
 * REQUEST_DIALOG. getStoreData and showStoreDialog start them by id. The first checks the result
 * and shows one "全部回访" entry with value -1; the second rebuilds types with that entry first and
 * hands the list to a dialog.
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

public class AffairCustomerPresenter extends BasePresenter<IShowTypeView> {
    /**
     * Restartable ids passed to start. Each id must stay distinct, because it selects which
     * factory and callbacks registered in onCreate run.
     */
    public static int REQUEST_DIALOG = 2; //回访类型弹出框
    public static int REQUEST_VISITTYPE = 3;//获取回访类型
   //获取客户的id
    private int mCustomerId;

    //时间状态
    private AffairActivity.TimeType mTimeType = AffairActivity.TimeType.HISTORY;
    // 获取groupid
    private Integer mGroupId;
    //获取managerId
    private int mManagerId;
    //回访类型
    private int typeValue;
    //记录选择的时间区间
    private AffairListActivity.LimitDate selectedDate = AffairListActivity.LimitDate.UnLimit;
    public int selectPosition = 0;
    @State
    public List<VisitType> types = new ArrayList<VisitType>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst takes the first result of the getVisitType call. An empty or null list
        // only shows a toast. Otherwise the view gets a single "全部回访" type with value -1, not the
        // fetched types.
        restartableFirst(REQUEST_VISITTYPE,
                ()-> DataManager.getInstance().getVisitType(),
                (view,response)-> {
                    if (response.data == null || response.data.size() == 0){
                        ToastUtil.showToast("无回访类型数据！");
                    }else{
                        view.showContentData(new VisitType("全部回访",-1));
                    }
                },
                (view,throwable)->{
                    // Any error in this request goes to the view's error page through
                    // ErrorThrowable.
                    view.showErrorPage(ErrorThrowable.getErrorThrowable(throwable));
                });
        restartableFirstPro(REQUEST_DIALOG,
                ()-> DataManager.getInstance().getVisitType(),
                (view,response)-> {
                    // Clearing first keeps repeated dialog opens from piling up entries. The list
                    // always starts with "全部回访" and -1, followed by the fetched types when data is
                    // not null. The dialog's first position therefore means no type filter, the
                    // same -1 that AffairCustomerListPresenter.mtypeValue starts with.
                    types.clear();
                    types.add(new VisitType("全部回访",-1));
                    if (response.data != null) {
                        types.addAll(response.data);
                    }
                    view.showStoresDialog(types);
                });
    }

    public int getmCustomerId() {
        return mCustomerId;
    }

    public void setmCustomerId(int mCustomerId) {
        this.mCustomerId = mCustomerId;
    }

    public void getStoreData() {
        start(REQUEST_VISITTYPE);
    }
    public void showStoreDialog(){
        start(REQUEST_DIALOG);
    }
    public AffairActivity.TimeType getmTimeType() {
        return mTimeType;
    }

    public void setmTimeType(AffairActivity.TimeType mTimeType) {
        this.mTimeType = mTimeType;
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
