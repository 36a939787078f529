/*
 * Supplies the contribution list for the fragment, filtered by the keyword and time type the
 * fragment sets before each refresh. Each response is split in two: the per-staff rows go back to
 * the base list machinery, and the totals from the same response go straight to the fragment's
 * header.
 */
package com.bramevan.housekeeper.module.ui.performance;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.GrossProfitData;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 贡献总度绩效数据封装模型.
 */

public class PerformanceContributePresenter extends BaseListPresenter<GrossProfitData.GrossProfit,
        PerformanceContributeFragment> {

    /**
     * Holds the numeric value of the TimeType and starts at the current month. mKeyword stays null
     * until the fragment reports a text change.
     */
    private int mTimeType = TimeType.MONTH.value; // 月

    private String mKeyword;

    @Override
    public Observable<Response<List<GrossProfitData.GrossProfit>>> getListData(int pageIndex) {
        // pageIndex is not used; the fragment allows only pull-down refresh, so each call asks for
        // the full list.
        return DataManager.getInstance().getGrossProfit(mKeyword, mTimeType)
                .map(response -> {
                    Response<List<GrossProfitData.GrossProfit>> res =
                            new Response<>(response.code, response.msg);
                    // The rows are copied into a new list inside a fresh Response that keeps the
                    // original code and message.
                    res.data = new ArrayList<>();
                    res.data.addAll(response.data.mGrossProfitList);
                    // 设置统计数据
                    showTotalInfo(response.data);
                    return res;
                });

    }

    private void showTotalInfo(GrossProfitData grossProfitData) {
        // deliverFirst holds the totals until the view is attached, and observeOn moves the call
        // to the main thread so showTotalInfo can update the views.
        Observable.just(grossProfitData)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(PerformanceContributeFragment::showTotalInfo, handleError()));
    }

    public void setTimeType(TimeType timeType) {
        this.mTimeType = timeType.value;
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }
}
