/*
 * Supports CustomerQueryActivity. It loads pages of customers that match the current keyword and
 * keeps recent search keywords in a local DBFlow table. It also sends the car replacement and bill
 * customer requests and delivers their results to the activity. keyword is kept across state saves
 * through icepick. History is loaded through the REQUEST_HISTORY restartable registered in
 * onCreate, so showLocalHistory only works after onCreate has run.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CarModelInfo;
import com.bramevan.housekeeper.data.model.CustomerInfo;
import com.bramevan.housekeeper.data.model.CustomerSearch;
import com.bramevan.housekeeper.data.model.CustomerSearch_Table;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("all")
public class CustomerQueryListPresenter extends BaseListPresenter<CustomerInfo, CustomerQueryActivity> {
    private static final int REQUEST_HISTORY = 1;
    @State
    public String keyword = "";

    /**
     * This is the same list instance the activity's TagAdapter displays, so it is always updated
     * in place.
     */
    public List<String> mHistoryKeys = new ArrayList<>();
    private boolean isCustomerCard = false;
    private CarModelInfo mVinInfo;

    @Override
    public Observable<Response<List<CustomerInfo>>> getListData(int requestPage) {
        // Requests 50 customers per page. The card flag is the value set by setCustomerCard when
        // the screen opened.
        return DataManager.getInstance().getCustomerListByCode(keyword, 50, requestPage, isCustomerCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public void setCustomerCard(boolean customerCard) {
        isCustomerCard = customerCard;
    }

    public void replaceCustomerCar(int customId) {
        // Uses the car info passed in through setVinInfo, so this is only reached when the
        // activity was opened with a CarModelInfo. mPrice is parsed as a double before the request
        // is built, so it must hold a numeric string.
        add(DataManager.getInstance().replaceCustomerCar(customId,
                        mVinInfo.mBrandID,
                        mVinInfo.mSeriesID,
                        mVinInfo.mCarModelID,
                        mVinInfo.mEmission,
                        Double.parseDouble(mVinInfo.mPrice),
                        mVinInfo.mEngine,
                        mVinInfo.mColor,
                        mVinInfo.mVin
                ).compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((u, res) -> {
                    u.closeLoadingDialog();
                    u.replaceSuccess(res, customId);
                }, handleError())));
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Clearing and then filling keeps the shared list's identity, and the view is told to
        // redraw only after both steps.
        restartableFirst(REQUEST_HISTORY, () -> getLocalHistory()
                        .doOnNext(strings -> mHistoryKeys.clear())
                        .doOnNext(strings -> mHistoryKeys.addAll(strings))
                , (u, historyKeys) -> u.refreshLocalHistory(), handleError());
    }

    public void searchInHistoryByIndex(int position) {
        // The position comes from the tag layout, which shows mHistoryKeys in order.
        keyword = mHistoryKeys.get(position);
        requestListData(true);
    }

    public Observable<List<String>> getLocalHistory() {
        // Returns the newest keys first, by descending id, capped at Constant.PAGE_SIZE. queryList
        // runs when this method is called, on the calling thread; subscribeOn only moves the
        // mapping and list building.
        return Observable.from(SQLite.select().from(CustomerSearch.class)
                .orderBy(CustomerSearch_Table.id, false)
                .limit(Constant.PAGE_SIZE)
                .queryList())
                .map(customerSearch -> customerSearch.mKeyword)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void setKeyword(String keyword) {
        // The same keyword is deleted and inserted again, so the new row gets the highest id and
        // moves to the top of the history. For example, with history [b, a], searching "a" yields
        // [a, b] with no duplicate.
        Delete.table(CustomerSearch.class, CustomerSearch_Table.mKeyword.is(keyword));

        CustomerSearch query = new CustomerSearch();
        query.mKeyword = keyword;
        query.save();

        this.keyword = keyword;
    }

    public void setVinInfo(CarModelInfo vinInfo) {
        mVinInfo = vinInfo;
    }

    public CarModelInfo getVinInfo() {
        return mVinInfo;
    }

    public void showLocalHistory() {
        start(REQUEST_HISTORY);
    }

    public void clearSearchHistory() {
        // Deletes every stored keyword, then reloads so the tag list redraws empty.
        Delete.table(CustomerSearch.class);
        showLocalHistory();
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void getBillCustomerInfo(int customId) {
        // The result goes to showCustomerCardDialog, which decides whether a card must be chosen
        // before the activity returns it.
        add(DataManager.getInstance().getBillCustomerInfo(customId)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(CustomerQueryActivity::showCustomerCardDialog, handleError())));

    }
}
