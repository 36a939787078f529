/*
 * Loads the category list for the chosen kind and passes it to the activity. onCreate registers a
 * single restartable request under REQUEST_CLASSIFY, and requestData starts it. The result either
 * refills mShopTypes and shows the list, clears it and shows the empty page, or shows the error
 * page.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.ShopType;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.List;

public class ReceptionClassifyPresenter extends BasePresenter<ReceptionClassifyActivity> {

    //网络请求 数据list 信息
    private final int REQUEST_CLASSIFY = 1;
    private int kind;

    /**
     * This one list instance is cleared and refilled in place on each response.
     */
    public List<ShopType> mShopTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Kind 1 requests category type 1 and any other kind requests type 11; e.g. kind 2
        // requests 11, matching the stock title from getTitle.
        restartableFirst(REQUEST_CLASSIFY,
                () -> DataManager.getInstance().getShopTypeList(kind == 1 ? 1 : 11),
                (activity, response) -> {
                    if (!response.isListEmpty()) {
                        mShopTypes.clear();
                        mShopTypes.addAll(response.data);
                        activity.showListItems(true, mShopTypes);
                    } else {
                        // Clearing on an empty response keeps categories from an earlier load from
                        // lingering behind the empty page.
                        mShopTypes.clear();
                        activity.showLoadingEmpty();
                    }
                },
                (activity, e) -> activity.showLoadingRetry(ErrorThrowable.getErrorThrowable(e).code, ErrorThrowable.getErrorThrowable(e).msg)
        );
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return kind == 1 ? "服务项目分类" : "库存项目分类";
    }

    public int getKind() {
        return kind;
    }

    public void requestData() {
        start(REQUEST_CLASSIFY);
    }
}
