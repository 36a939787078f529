/*
 * Supplies pages for the search list. The isReturn flag starts true, so any load before the first
 * search returns an empty success without a network call. Once the activity clears it, each page
 * is queried from DataManager by type id, keyword, a page size of 30, the page number and the
 * user's login name.
 */
package com.bramevan.housekeeper.module.ui.recommend;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.Recommend;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RecommendSearchPresenter extends BaseListPresenter<Recommend.RecommendEntity, RecommendSearchActivity> {

    /**
     * Never changed by the search activity, so searches run with type id 0 unless setTypeId is
     * called.
     */
    private int typeId = 0;
    private String keyword = "";
    private int pageSize = 30;
    private boolean isReturn = true;//主要是为了每次进来activity的时候拦截加载更多，每次点搜索的时候需要改变

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }

    @Override
    public Observable<Response<List<Recommend.RecommendEntity>>> getListData(int page) {

        //拦截加载更多
        if (isReturn) {
            // An empty success response lets the list settle with no rows and no request.
            Response<List<Recommend.RecommendEntity>> response = new Response<>(Response.SUCCESS, "");
            response.data = new ArrayList<>();
            return Observable.just(response);
        }

        // The login name of the current user is sent with every query.
        String userName = UserManager.getInstance().getSimpleUserInfo().loginName;
        return DataManager.getInstance().getRecommendList(typeId, keyword, pageSize, page, userName)
                .map(result -> {
                    Response<List<Recommend.RecommendEntity>> response = new Response<>(result.code, result.msg);
                    response.data = new ArrayList<>();
                    // Copies the page's listData into a new list; result.data must be non-null
                    // here.
                    response.data.addAll(result.data.listData);
                    return response;
                });
    }

}
