/*
 * Supplies RecommendClassifyFragment with list pages and advertising. getListData requests 30
 * items of the current typeId per page and reshapes each response into a plain list. On page 1 it
 * adds a null first entry, which the fragment's header delegate draws as the banner. The
 * advertising request is a Nucleus restartable that the fragment starts with REQUEST_ADVERTISING
 * and whose result goes to showBanner.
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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RecommendClassifyPresenter extends BaseListPresenter<Recommend.RecommendEntity, RecommendClassifyFragment> {

    /**
     * Category id sent with each list request; 0 until the fragment calls setTypeId from getExtra.
     */
    private int typeId = 0;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public static int REQUEST_ADVERTISING = 1;

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        // Fetches the user's ads on the io scheduler and delivers them on the main thread. Success
        // hands response.data to showBanner(true, ...), and any error calls showBanner(false,
        // null).
        restartableFirst(REQUEST_ADVERTISING,
                () -> DataManager.getInstance().getAdvertising(UserManager.getInstance().getSimpleUserInfo().loginName).subscribeOn(Schedulers.io
                        ()).observeOn
                        (AndroidSchedulers
                        .mainThread()),
                (fragment, response) -> fragment.showBanner(true, response.data),
                (fragment, throwable) -> fragment.showBanner(false,null));
    }

    @Override
    public Observable<Response<List<Recommend.RecommendEntity>>> getListData(int page) {
        return DataManager.getInstance()
                .getRecommendList(typeId, "", 30, page, UserManager.getInstance().getSimpleUserInfo().loginName)
                .map(new Func1<Response<Recommend>, Response<List<Recommend.RecommendEntity>>>() {
                    @Override
                    public Response<List<Recommend.RecommendEntity>> call(final Response<Recommend>
                                                                                 recommendResponse) {
                        // Only page 1 gets the null placeholder, so the banner sits once at the
                        // top: 30 fetched items become 31 rows, with the items at rows 1 to 30,
                        // while later pages stay as fetched.
                        if (page == 1){
                            recommendResponse.data.listData.add(0, null);  //添加一个首项，用作放轮播图
                        }
                        // Copies code, msg and the entity list into a new Response typed as a
                        // plain list; recommendResponse.data and its listData are read directly,
                        // so the server reply must carry both.
                        Response<List<Recommend.RecommendEntity>> mResponse = new Response<>(recommendResponse.code, recommendResponse.msg);
                        mResponse.data = new ArrayList<>();
                        mResponse.data.addAll(recommendResponse.data.listData);
                        return mResponse;
                    }
                });
    }
}
