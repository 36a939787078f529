/*
 * Loads one staff member's wage detail for the stored year and month, in either a new or an old
 * format chosen from the user's permissions on each call. Both formats run as restartable requests
 * that first resolve the supper id. They then cache the chart lists and the formatted year and
 * month wages before handing the result to the fragment.
 */
package com.bramevan.housekeeper.module.ui.performance;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.event.StringEvent;
import com.bramevan.housekeeper.data.model.WageBean;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * 我的绩效页面
 */

public class PerformanceMinePresenter extends BasePresenter<PerformanceMineFragment> {

    /**
     * Ids of the two restartable requests; getWageData starts one of them.
     */
    private static final int REQUEST_WAGE = 1;
    private static final int REQUEST_WAGE_OLD = 2;
    /**
     * -1 表示未指定，取列表中的第一个
     */
    private int mSupperId = -1;

    /**
     * Formatted wages that the fragment reads directly for its wage label; both are "0.00" until
     * the first result arrives.
     */
    public String mYearWage = "0.00";
    public String mMonthWage = "0.00";
    private List<WageBean> mLastYearList;
    private List<WageBean> mThisYearList;

    private int mYear; // 查询年份
    private int mMonth; // 查询月份

    @Override
    protected void onCreate(Bundle savedState) {
        // Both requests are registered here. Each start() runs its factory again, so mYear, mMonth
        // and mSupperId are read at that moment, not at registration.
        super.onCreate(savedState);
        // 获取绩效信息
        restartableFirst(REQUEST_WAGE, () -> getSupperIdObservable()
                        .flatMap(n -> DataManager.getInstance().getNewSupperWageDetail(n, mYear, mMonth))
                        .doOnNext(wage -> mLastYearList = wage.mLastYearList)
                        .doOnNext(wage -> mThisYearList = wage.mThisYearList)
                        .doOnNext(wage -> {
                            // 记录下当前月和年的工资
                            mYearWage = NumberUtils.priceFormat(wage.mYearWageDetailed.mWage);
                            mMonthWage = NumberUtils.priceFormat(wage.mMonthWageDetailed.mWage);
                        }),
                (pmf, wage) -> {
                    // The doOnNext steps run as the result is emitted, ahead of this view
                    // callback, so the cached fields are updated even while delivery waits for the
                    // view.
                    pmf.showWageAnalyze(wage.mThisYearList, wage.mLastYearList);
                    pmf.showWageDetail(wage);
                },
                handleError());

        // Same as the new-format request except for the data call and the view method it ends in.
        restartableFirst(REQUEST_WAGE_OLD, () ->
                        getSupperIdObservable()
                                .flatMap(n -> DataManager.getInstance().getOldSupperWageDetailed(n, mYear, mMonth))
                                .doOnNext(wage -> mLastYearList = wage.mLastYearList)
                                .doOnNext(wage -> mThisYearList = wage.mThisYearList)
                                .doOnNext(wage -> {
                                    // 记录下当前月和年的工资
                                    mYearWage = NumberUtils.priceFormat(wage.mYearWageDetailed.mWage);
                                    mMonthWage = NumberUtils.priceFormat(wage.mMonthWageDetailed.mWage);
                                }),
                (pmf, wage) -> {
                    pmf.showWageAnalyze(wage.mThisYearList, wage.mLastYearList);
                    pmf.showWageDetailOld(wage);
                },
                handleError());
    }

    private Observable<Integer> getSupperIdObservable() {
        // -1 means no id was given. The supper list is fetched, its first entry's real name is
        // posted as a StringEvent, and that entry's id is used. An empty list is filtered out, so
        // nothing is emitted and no wage request follows. The resolved id is not stored, so the
        // list is fetched again on every request while mSupperId stays -1.
        return Observable.just(mSupperId)
                .flatMap(id -> {
                    if (id == -1) {
                        return DataManager.getInstance().getSupperList()
                                .filter(supperList -> !supperList.isListEmpty())
                                .doOnNext(listResponse -> EventBus.getDefault().post(new StringEvent(listResponse.data.get(0).mRealName)))
                                .map(supperList -> supperList.data.get(0).mID);
                    } else {
                        return Observable.just(id);
                    }
                });
    }

    public void setYear(int year) {
        mYear = year;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public void setSupperId(int supperId) {
        this.mSupperId = supperId;
    }

    public void getWageData() {
        // Permissions are fetched on every call and delivered once the view is attached.
        // mIsNewTiCheng true starts the new-format request and false the old one. Set the year,
        // month and id before calling this.
        add(DataManager.getInstance().getUserPermissions()
                .compose(deliverFirst())
                .subscribe(split((pmf, permission) -> {
                    start(permission.mIsNewTiCheng ? REQUEST_WAGE : REQUEST_WAGE_OLD);
                }, handleError())));
    }

    /**
     * Chart lists from the latest result; null until one has arrived.
     */
    public List<WageBean> getLastYearList() {
        return mLastYearList;
    }

    public List<WageBean> getThisYearList() {
        return mThisYearList;
    }
}
