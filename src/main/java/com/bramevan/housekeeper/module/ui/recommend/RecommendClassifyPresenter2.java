/*
 * Supplies RecommendClassifyFragment2 with pages of recommendations for the current typeId, 30 per
 * page, for the logged-in user. getListData unwraps the listData of each Recommend response into a
 * Response holding a plain entity list. Unlike RecommendClassifyPresenter, it adds no placeholder
 * row and registers no advertising request.
 */
package com.bramevan.housekeeper.module.ui.recommend;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.Recommend;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RecommendClassifyPresenter2 extends BaseListPresenter<Recommend.RecommendEntity, RecommendClassifyFragment2> {

    /**
     * 0 until setTypeId is called from the fragment's getExtra.
     */
    private int typeId = 0;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<Recommend.RecommendEntity>>> getListData(int page) {
        return DataManager.getInstance()
                .getRecommendList(typeId, "", 30, page, UserManager.getInstance().getSimpleUserInfo().loginName)
                .map(new Func1<Response<Recommend>, Response<List<Recommend.RecommendEntity>>>() {
                    @Override
                    public Response<List<Recommend.RecommendEntity>> call(final Response<Recommend>
                                                                                 recommendResponse) {
                        // Keeps code and msg and copies the entities into a new list; data and
                        // listData must be non-null, since they are read directly.
                        Response<List<Recommend.RecommendEntity>> mResponse = new Response<>(recommendResponse.code, recommendResponse.msg);
                        mResponse.data = new ArrayList<>();
                        mResponse.data.addAll(recommendResponse.data.listData);
                        return mResponse;
                    }
                });
    }
}
