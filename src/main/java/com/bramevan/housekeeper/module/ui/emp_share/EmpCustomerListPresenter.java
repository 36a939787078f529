/*
 * Keeps the filter and paging state for the customer list and turns it into page requests.
 * getListData sends the current keyword, sort type, sort order and query type, plus page size 10
 * and the page number, to getCustomerListByKey. It then unwraps the wrapped mDataList into a plain
 * list response that keeps the server's code and message.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.EMCustomer;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class EmpCustomerListPresenter extends BaseListPresenter<EMCustomer, EmpCustomerListActivity> {


    /**
     * The page size is sent as the string "10" with every request.
     */
    private String pageSize = "10";
    private String mKeyword = "";
    /**
     * ASCENDING is the starting order, so the activity's first setSort call flips it to
     * DESCENDING.
     */
    private EmpCustomerListActivity.SortOrder mSortOrder = EmpCustomerListActivity.SortOrder.ASCENDING;
    private EmpCustomerListActivity.SortType mSortType = EmpCustomerListActivity.SortType.TOTAL_AMOUNT;
    private EmpCustomerListActivity.QueryType mQueryType = EmpCustomerListActivity.QueryType.ALL;

    @Override
    public Observable<Response<List<EMCustomer>>> getListData(int i) {
        // The page number i is sent as a string. Results move to the io scheduler before the
        // mapping runs.
        return DataManager.getInstance().getCustomerListByKey(mKeyword, mSortType.value, mSortOrder.value, mQueryType.value, pageSize, String.valueOf(i)).observeOn(Schedulers.io()).flatMap(response -> {
            // A new Response copies code and msg, and its data becomes a fresh list holding the
            // entries of response.data.mDataList in order.
            Response<List<EMCustomer>> ret = new Response<>(response.code, response.msg);
            ret.data = new ArrayList<>();
            for (EMCustomer customer : response.data.mDataList) {
                ret.data.add(customer);
            }
            return Observable.just(ret);
        });
    }


    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public void setSortType(EmpCustomerListActivity.SortType sortType) {
        mSortType = sortType;
    }

    public void setSortOrder(EmpCustomerListActivity.SortOrder sortOrder) {
        this.mSortOrder = sortOrder;
    }

    public void setQueryType(EmpCustomerListActivity.QueryType queryType) {
        this.mQueryType = queryType;
    }

    public EmpCustomerListActivity.SortOrder getSortOrder() {
        return mSortOrder;
    }

    public EmpCustomerListActivity.SortType getSortType() {
        return mSortType;
    }

    public EmpCustomerListActivity.QueryType getQueryType() {
        return mQueryType;
    }
}
