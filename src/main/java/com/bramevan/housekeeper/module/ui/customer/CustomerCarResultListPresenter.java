/*
 * Supplies the search list data for one result page. The same car search call serves all three
 * tabs, and only the slice matching the page's SearchType is kept. Each response also posts the
 * brand, series and model counts for the activity's tabs. getCarModel checks whether a chosen
 * series has models and reports back to the fragment.
 */
package com.bramevan.housekeeper.module.ui.customer;

import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.event.CarSearchNum;
import com.bramevan.housekeeper.data.model.CarBrand;
import com.bramevan.housekeeper.data.model.CarSearchResult;
import com.bramevan.housekeeper.data.model.CarSeries;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerCarResultListPresenter extends BaseListPresenter<BaseInfo, CustomerCarResultListFragment> {

    private static final int REQUEST_MODEL = 2;

    private CustomerCarResultListFragment.SearchType searchType;
    private String keyword;

    @Override
    public Observable<Response<List<BaseInfo>>> getListData(int page) {
        return DataManager.getInstance().queryCar(keyword, Constant.PAGE_SIZE, page)
                .map(carSearchResultResponse -> {
                    Response<List<BaseInfo>> response = new Response<>(carSearchResultResponse.code, carSearchResultResponse.msg);
                    response.data = new ArrayList<>();
                    switch (searchType) {
                        case BRAND:
                            response.data.addAll(carSearchResultResponse.data.mBrand);
                            break;
                        case SERIES:
                            response.data.addAll(carSearchResultResponse.data.mSeries);
                            break;
                        case MODEL:
                            response.data.addAll(carSearchResultResponse.data.mCarModel);
                            break;
                    }
                    // The brand count is the size of the returned brand list, while series and
                    // model use the totals from the response.
                    EventBus.getDefault().post(CarSearchNum.newInstance(
                            carSearchResultResponse.data.mBrand.size()
                            , carSearchResultResponse.data.mSeriesTotal
                            , carSearchResultResponse.data.mCarModelTotal));
                    return response;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void handleData(CustomerCarResultListFragment fragment, Response<List<BaseInfo>> data) {
        super.handleData(fragment, data);
        // A last page shorter than PAGE_SIZE means there is nothing more to load. For example,
        // with a page size of 10, 25 accumulated items leave remainder 5, and the load-more state
        // is set. An exact multiple, including zero, does not set it.
        if (mDataList.size() % Constant.PAGE_SIZE != 0)
            fragment.showLoadMoreState(1000, "");
    }

    public void getCarModel(CarBrand carBrand, CarSeries carSeries) {
        // A null series queries id 0. deliverFirst sends the result to the fragment once attached,
        // and the fragment receives only whether the model list is non-empty; add ties the
        // subscription to the presenter.
        add(DataManager.getInstance().getCarModeList(carSeries == null ? 0 : carSeries.id)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((fragment, carModels) -> fragment.getCarModelSuccess(carBrand, carSeries, !carModels.isListEmpty()), handleError())));
    }

    public void setSearchType(CustomerCarResultListFragment.SearchType searchType) {
        this.searchType = searchType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public CustomerCarResultListFragment.SearchType getSearchType() {
        return searchType;
    }
}
