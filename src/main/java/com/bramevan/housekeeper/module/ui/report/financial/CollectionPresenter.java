/*
 * Loads receivables for the current keyword and splits each response in two. The entity list goes
 * to the base list presenter, and the totals go to CollectionActivity.showStatistics. The keyword
 * is only stored here; the activity triggers the loads.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Collection;
import com.bramevan.housekeeper.data.model.Collection.CollectionEntity;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description:应收款
 */
public class CollectionPresenter extends BaseListPresenter<CollectionEntity,CollectionActivity>{

    private String keyword = "";

    @Override
    public Observable<Response<List<CollectionEntity>>> getListData(int page) {
        return DataManager.getInstance().getCollectionList(keyword)
                .flatMap(response -> {
                    // Rewraps the list under the original code and message so the base class gets
                    // a plain list response.
                    Response<List<CollectionEntity>> response2 = new Response<>(response.code, response.msg);
                    response2.data = new ArrayList<>();
                    response2.data.addAll(response.data.mList);
                    // Totals are pushed as a side effect while the list is still being mapped.
                    showTotalInfo(response.data);
                    return Observable.just(response2);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void showTotalInfo(Collection data) {
        // deliverFirst holds the value until a view is attached, and split then calls
        // showStatistics on that view.
        add(Observable.just(data).compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(CollectionActivity::showStatistics)));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
