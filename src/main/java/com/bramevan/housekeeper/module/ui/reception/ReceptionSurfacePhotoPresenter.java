/*
 * Holds the exterior-photo list shared with ReceptionSurfacePhotoActivity and carries out its save
 * and delete requests. Saving is a restartable request registered in onCreate under REQUEST_SAVE.
 * It turns the list into JSON, uploading local files first, sends it with type 0 for the current
 * order, then toasts the server message and finishes the activity. Deleting calls the server only
 * for entries that are not local files, and then removes the selected entries from the list.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.google.gson.Gson;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.FileBean;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter
 */
public class ReceptionSurfacePhotoPresenter extends BasePresenter<ReceptionSurfacePhotoActivity> {

    private String mOrderId;
    private final int REQUEST_SAVE = 1;
    private ArrayList<FileBean> mFileBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The order id is read from ReceptionManager once, when the presenter is created, and
        // reused for each save.
        mOrderId = ReceptionManager.getInstance().getBillInfo().mOrderid;
        restartableFirstPro(REQUEST_SAVE,
                () -> getFileGson()
                        .flatMap(fileJson -> DataManager.getInstance().saveVisualInspection(mOrderId, 0, fileJson)),
                (activity, response) -> {
                    ToastUtil.showToast(response.msg);
                    activity.finish();
                }
        );
    }

    private Observable<String> getFileGson() {
        // Existing local files are uploaded one at a time, and the first returned FileBean
        // replaces the local entry. A failed upload fails the whole save. Other entries
        // pass through with their type id and URL. flatMap emits in completion order, so the JSON
        // order can differ from list order.
        return Observable.from(mFileBeen)
                .flatMap(fileBean -> {
                    if (FileUtils.isFileExists(fileBean.mFileUrl))
                        return DataManager.getInstance()
                                .uploadFile(new File[]{new File(fileBean.mFileUrl)})
                                .map(files -> files.get(0));
                    return Observable.just(new FileBean(fileBean.mTypeid, fileBean.mFileUrl));
                })
                .toList()
                .map(fileBeens -> new Gson().toJson(fileBeens));
    }

    /**
     * 保存
     */
    public void saveFile() {
        // An empty list is stopped here, before the request starts, so no empty array is sent.
        if (mFileBeen.size() == 0) {
            ToastUtil.showToast("请先选择图片");
            return;
        }
        // Runs the request factory registered in onCreate; its result handler toasts and finishes
        // the activity.
        start(REQUEST_SAVE);
    }

    /**
     * Returns the live list, not a copy; the activity, adapter and camera result change it in
     * place.
     */
    public ArrayList<FileBean> getFileBeen() {
        return mFileBeen;
    }

    /**
     * url或者path
     */
    public List<String> getImagePath() {
        // Paths keep list order, so an index here matches the adapter position that the activity
        // passes to LargeImageDialog.
        List<String> imagePaths = new ArrayList<>();
        for (FileBean fileBean : mFileBeen) {
            imagePaths.add(fileBean.mFileUrl);
        }
        return imagePaths;
    }


    /**
     * 删除选中的图片
     */
    public void deleteFile(ArrayList<FileBean> selectedItem) {
        // Local files need no server call. Server entries are deleted by URL, and a failed server
        // delete still emits the bean, so that entry is removed from the list anyway.
        add(Observable.from(selectedItem)
                .flatMap(fileBean -> {
                    if (FileUtils.isFileExists(fileBean.mFileUrl))
                        return Observable.just(fileBean);
                    else
                        return DataManager.getInstance().deleteOrderFile(fileBean.mFileUrl)
                                .map(response -> fileBean)
                                .onErrorResumeNext(throwable -> Observable.just(fileBean));
                })
                .toList()
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, delModels) -> {
                    // After the selected beans are removed, deleteFileComplete resets edit mode
                    // and the selection on the activity.
                    getFileBeen().removeAll(delModels);
                    activity.deleteFileComplete();
                }, handleError())));
    }

}
