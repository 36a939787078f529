/*
 * Pages coupons from DataManager filtered by the current keyword, and keeps a keyword history in
 * the local CouponSearch table. mKeyword is the state getListData reads, so setKeyword,
 * setTempKeyword or searchInHistoryByIndex must set it before a list request. History goes from
 * getLocalHistory into mHistoryKeys through the REQUEST_HISTORY restartable, which then tells the
 * activity to refresh; showLocalHistory starts that restartable.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CouponDetail;
import com.bramevan.housekeeper.data.model.CouponSearch;
import com.bramevan.housekeeper.data.model.CouponSearch_Table;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponSearchPresenter extends BaseListPresenter<CouponDetail.CouponItem, CouponSearchActivity> {
    private static final int REQUEST_HISTORY = 1;

    /**
     * Keywords in the order getLocalHistory returns them, replaced whole on each history load.
     */
    public List<String> mHistoryKeys = new ArrayList<>();

    private int typeId = 0;
    private String mKeyword = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The list is cleared before adding so repeated loads don't pile up duplicates.
        restartableFirst(REQUEST_HISTORY,
                () -> getLocalHistory()
                        .doOnNext(strings -> mHistoryKeys.clear())
                        .doOnNext(strings -> mHistoryKeys.addAll(strings)),
                (activity, s) -> activity.refreshLocalHistory(), handleError());
    }

    /**
     * loading history
     *
     * @return rx.Observable
     */
    public Observable<List<String>> getLocalHistory() {
        // queryList runs as soon as this method is called, on the caller's thread; only the
        // mapping and toList move to the io scheduler. Ordering by id with false sorts descending.
        return Observable.from(SQLite.select().from(CouponSearch.class)
                .orderBy(CouponSearch_Table.id, false)
                .queryList())
                .map(couponSearch -> couponSearch.mKeyword)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * loading data
     *
     * @param page current page number
     * @return coupon list
     */
    @Override
    public Observable<Response<List<CouponDetail.CouponItem>>> getListData(int page) {
        // The map keeps code and msg and copies response.data.list into a fresh list, so the base
        // presenter gets a Response whose data is the list itself.
        return DataManager.getInstance()
                .getCouponSetList(null, mKeyword, page, Constant.PAGE_SIZE)
                .map(response -> {
                            Response newResponse = new Response(response.code, response.msg);
                            newResponse.data = new ArrayList<CouponDetail.CouponItem>();
                            ((List<CouponDetail.CouponItem>) newResponse.data).addAll(response.data.list);
                            return newResponse;
                        }
                );
    }

    /**
     * 清空所有搜索历史
     */
    public void clearSearchHistory() {
        // Reloading afterwards empties mHistoryKeys and the activity's history view.
        Delete.table(CouponSearch.class);
        showLocalHistory();
    }

    /**
     * 设置搜索关键字及保存搜索历史
     */
    public void setKeyword(String keyword) {
        // A null or empty keyword is not saved but still becomes the current keyword below.
        if (!TextUtils.isEmpty(keyword)) {
            //不论是之前搜过，还是第一次,都需要删除当前表中是keyword的重复数据
            Delete.table(CouponSearch.class, CouponSearch_Table.mKeyword.is(keyword));
            CouponSearch mHistory = new CouponSearch();
            mHistory.mKeyword = keyword;
            mHistory.save();
        }

        mKeyword = keyword;
    }

    /**
     * 设置搜索关键字
     *
     * @param keyword 搜索关键字
     */
    public void setTempKeyword(String keyword) {
        mKeyword = keyword;
    }

    /**
     * 搜索历史中关键字
     */
    public void searchInHistoryByIndex(int index) {
        // index must lie within mHistoryKeys; the keyword is not saved to history again.
        mKeyword = mHistoryKeys.get(index);
        requestListData(true);
    }

    /**
     * 返回当前关键字
     *
     * @return keyword 搜索关键字
     */
    public String getKeyword() {
        return mKeyword;
    }

    /**
     * 加载本地搜索历史记录
     */
    public void showLocalHistory() {
        start(REQUEST_HISTORY);
    }
}
