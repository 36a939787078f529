/*
 * Supplies pages of selectable potential projects for one picker tab, filtered by keyword and
 * project type. Each page is fetched with a fixed size of 20 on the io scheduler. It is then
 * unwrapped into the list response that the base list presenter works with.
 */
package com.bramevan.housekeeper.module.ui.potential;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.PotentialProjectSelect;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PotentialProjectSelectPresenter extends BaseListPresenter<PotentialProjectSelect.DataEntity, PotentialProjectSelectFragment> {

    /**
     * The defaults mean an empty keyword and type -1, the value the first tab uses.
     */
    private String keyword = "";
    private int projectType = -1;
    private int pageSize = 20;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    @Override
    public Observable<Response<List<PotentialProjectSelect.DataEntity>>> getListData(int pageIndex) {
        return DataManager.getInstance()
                .getPotentialProjectSelect(keyword, projectType, pageSize, pageIndex)
                .map(res -> {
                    Response<List<PotentialProjectSelect.DataEntity>> result = new Response<>(
                            res.code, res.msg);
                    result.data = new ArrayList<>();
                    result.data.addAll(res.data.mListData);
                    return result;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
