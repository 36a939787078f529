/*
 * Loads the current user's saved text remarks for the remark screen and keeps them in one list
 * that the screen's grid adapter reads directly. A Nucleus restartable runs the database query on
 * an I/O thread, refills that list on the main thread, then tells the view to redraw. It restarts
 * each time a view attaches and after every add, edit or delete. Voice recordings are read from
 * ReceptionManager, not stored here.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.bramevan.housekeeper.app.AppManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.BillFileBean;
import com.bramevan.housekeeper.data.model.RemarkModel;
import com.bramevan.housekeeper.data.model.RemarkModel_Table;
import com.zt.baseapp.module.base.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionRemarkPresenter extends BasePresenter<ReceptionRemarkActivity> {

    private static final int REQUEST_REMARK = 1;

    @Inject
    @Named("cache")
    public File mCacheFile;

    private String mRemark;
    private List<RemarkModel> mRemarkModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        AppManager.getInstance().inject(this);

        //创建通信机制
        restartableFirst(REQUEST_REMARK, ()->getRemarkModelsObservable(),
                (view, RemarkModels)-> view.refreshRemarkModels());

    }

    @Override
    protected void onTakeView(ReceptionRemarkActivity receptionRemarkActivity) {
        super.onTakeView(receptionRemarkActivity);

        requestRemark();
    }

    public void requestRemark(){
        start(REQUEST_REMARK);
    }

    private Observable<List<RemarkModel>> getRemarkModelsObservable() {

        // defer makes the query run again on each start, returning the newest six rows by
        // descending id for the current alias.
        return Observable.defer(() -> Observable.just(SQLite.select()
                .from(RemarkModel.class)
                .where(RemarkModel_Table.mAlias.eq(UserManager.getInstance().getSimpleAlias()))
                .orderBy(RemarkModel_Table.id, false)
                .limit(6)
                .queryList()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((list)-> mRemarkModels.clear())
                .doOnNext((list)-> mRemarkModels.addAll(list));
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public String getRemark() {
        return mRemark;
    }

    public List<BillFileBean> getVoiceRemark() {
        return ReceptionManager.getInstance().getVoiceFiles();
    }

    public List<RemarkModel> getRemarkModels() {
        return mRemarkModels;
    }
}
