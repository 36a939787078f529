/*
 * Loads the current user's report remarks from the local database and keeps them for the activity,
 * and also holds attached files grouped by a string key. onCreate registers a restartable request,
 * and requestReportRemark starts it, which happens each time a view is attached. The request
 * replaces the cached remark list on the main thread and then asks the activity to refresh. The
 * file map is shared with the activity through getters and setters. Removing a file first asks the
 * server to delete it when it is not found locally, then drops it from that key's list and
 * refreshes the view.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.FileBean;
import com.bramevan.housekeeper.data.model.ReportRemarkModel;
import com.bramevan.housekeeper.data.model.ReportRemarkModel_Table;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionReportRemarkPresenter extends BasePresenter<ReceptionReportRemarkActivity> {
    /**
     * Id of the restartable remark load; requestReportRemark must start the same id that onCreate
     * registers.
     */
    private static final int REQUEST_REMARK = 1;

    /**
     * Attachment lists keyed by a caller-chosen string; setMap can swap in a whole new map, and
     * getMaps hands out this same instance.
     */
    private HashMap<String, ArrayList<FileBean>> mFileBeans = new HashMap<>();
    /**
     * Cache of the last query result, cleared and refilled on each emission; getReportRemarkModels
     * returns this same list, so holders of it see later reloads in place.
     */
    private ArrayList<ReportRemarkModel> mReportRemarkModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory builds a new query on every start, and the callback ignores its models
        // because the doOnNext steps have already copied them into mReportRemarkModels.
        restartableFirst(REQUEST_REMARK,
                () -> getRemarkModelsObservable(),
                (activity, models) -> {
                    activity.refreshData();
                });
    }

    @Override
    protected void onTakeView(ReceptionReportRemarkActivity repairActivity) {
        super.onTakeView(repairActivity);

        requestReportRemark();
    }

    /**
     * The query runs on the io thread when subscribed, and the doOnNext steps run on the main
     * thread. Only the current user's alias is read, newest id first, capped at 1000 rows.
     */
    private Observable<List<ReportRemarkModel>> getRemarkModelsObservable() {
        return Observable
                .defer(() -> Observable.just(SQLite.select().from(ReportRemarkModel.class)
                        .where(ReportRemarkModel_Table.mAlias.eq(UserManager.getInstance().getSimpleAlias()))
                        .orderBy(ReportRemarkModel_Table.id, false)
                        .limit(1000)
                        .queryList()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(models -> mReportRemarkModels.clear())
                .doOnNext(models -> mReportRemarkModels.addAll(models));
    }

    /**
     * Creates and stores an empty list for an unknown key or one mapped to null, so callers can
     * add to the returned list directly and the change lands in the map.
     */
    public ArrayList<FileBean> getFileBean(String key) {
        if (mFileBeans.get(key) == null) {
            mFileBeans.put(key, new ArrayList<>());
        }
        return mFileBeans.get(key);
    }

    public HashMap<String, ArrayList<FileBean>> getMaps() {
        return mFileBeans;
    }

    public void setMap(HashMap<String, ArrayList<FileBean>> maps) {
        this.mFileBeans = maps;
    }

    public void setFileBeen(String key, ArrayList<FileBean> data) {
        // setMap may have stored null; in that case the data is dropped rather than stored.
        if (mFileBeans != null) {
            mFileBeans.put(key, data);
        }
    }

    /**
     * 移除文件
     */
    public void removeFileBean(String key, FileBean fileBean) {
        // A file that exists on the device skips the server; otherwise deleteOrderFile is called,
        // and a failed delete still emits the bean, so the entry leaves the list either way.
        add(Observable.just(fileBean).flatMap(bean -> {
            if (FileUtils.isFileExists(bean.mFileUrl)) {
                return Observable.just(bean);
            } else {
                return DataManager.getInstance().deleteOrderFile(bean.mFileUrl)
                        .map(response -> bean)
                        .onErrorResumeNext(throwable -> Observable.just(bean));
            }
        }).toList().compose(deliverFirst()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        split((activity, fileBeans) -> {
            // toList gathers the single bean into a list; removeAll matches entries through
            // FileBean's equals.
            getFileBean(key).removeAll(fileBeans);
            activity.refreshData();
        }, handleError())));
    }

    public List<ReportRemarkModel> getReportRemarkModels() {
        return mReportRemarkModels;
    }

    /**
     * 从本地数据库加载备注列表
     */
    public void requestReportRemark() {
        start(REQUEST_REMARK);
    }
}
