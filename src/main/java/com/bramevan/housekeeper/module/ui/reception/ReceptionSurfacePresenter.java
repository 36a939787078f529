/*
 * Loads and submits the exterior inspection for the current reception order; the order id and
 * customer info live in ReceptionManager. Three restartable requests are registered in onCreate
 * and started by getSurfaceData, saveVisualInspection and sendOut. Loading splits the server list
 * into one car image entry with mIshome 1, given to the activity, and the remaining photos, which
 * replace mFileBeen. Saving and sending both upload the file at mImagePath and save it with type
 * 1, so setImagePath must be called before either starts.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.google.gson.Gson;
import com.bramevan.housekeeper.app.AppManager;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.FileBean;
import com.bramevan.housekeeper.data.model.VisualInspection;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;

/**
 * Presenter
 */
public class ReceptionSurfacePresenter extends BasePresenter<ReceptionSurfaceActivity> {

    @Inject
    @Named("cache")
    public File mCacheFile;

    private final int REQUEST_SURFACE = 1;
    private final int REQUEST_SENDOUT = 2;
    private final int REQUEST_SAVE = 3;

    private ArrayList<FileBean> mFileBeen = new ArrayList<>();

    private String mImagePath;
    private FileBean mCarFileBean;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection fills mCacheFile through ReceptionSurfacePresenter_MembersInjector.
        AppManager.getInstance().inject(this);
        restartableFirstPro(REQUEST_SURFACE,
                () -> DataManager.getInstance().getVisualInspection(getOrderId())
                        .map(inspectionList -> {
                            for (VisualInspection inspection : inspectionList) {
                                // Reset on each pass, so a list with no mIshome 1 entry leaves it
                                // null; only the first match is taken.
                                mCarFileBean = null;
                                if (inspection.mIshome == 1) {
                                    mCarFileBean = new FileBean(inspection.mTypeid, inspection.mFileUrl);
                                    // Removing during a for-each loop is safe here only because
                                    // the loop breaks right after.
                                    inspectionList.remove(inspection);
                                    break;
                                }
                            }
                            return inspectionList;

                        })
                        .flatMap(visualInspections -> Observable.from(visualInspections))
                        .map(inspection -> new FileBean(inspection.mTypeid, inspection.mFileUrl))
                        .toList(),
                (activity, visualInspections) -> {
                    mFileBeen.clear();
                    mFileBeen.addAll(visualInspections);
                    // showCarSurface gets null when the server list has no car image entry.
                    activity.showCarSurface(mCarFileBean);
                }
        );
        restartableFirst(REQUEST_SENDOUT,
                handlePrepare(() -> {
                            //将图片存入图片的数据库
                            return DataManager.getInstance().uploadFile(new File[]{new File(mImagePath)})
                                    .map(files -> files.get(0))
                                    .flatMap(bean -> {
                                        Gson gson = new Gson();
                                        // The uploaded bean is wrapped in a one-element list, so
                                        // the JSON is an array like the photo screen's save.
                                        return DataManager.getInstance().saveVisualInspection(getOrderId(), 1, gson.toJson(Arrays.asList(bean)));//上传外观检查
                                    })
                                    .flatMap(response ->
                                            DataManager.getInstance().sendOutVisualInspection(getOrderId(), getBillCustomerInfo().mCustomerID));
                        }),
                (activity, response) -> {
                    // The data is reloaded on success and on failure, so the screen shows what the
                    // server holds after the attempt.
                    getSurfaceData();
                    ToastUtil.showToast(response.msg);
                },
                (activity, throwable) -> {
                    getSurfaceData();
                    activity.showError(throwable);
                });
        restartableFirstPro(REQUEST_SAVE,
                () -> {
                    // Same upload and save as the send-out request, but this one finishes the
                    // activity instead of sending.
                    return DataManager.getInstance().uploadFile(new File[]{new File(mImagePath)})
                            .map(files -> files.get(0))
                            .flatMap(bean -> {
                                Gson gson = new Gson();
                                return DataManager.getInstance().saveVisualInspection(getOrderId(), 1, gson.toJson(Arrays.asList(bean)));
                            });
                },
                (activity, response) -> {
                    ToastUtil.showToast(response.msg);
                    activity.finish();
                });
    }

    public void getSurfaceData() {
        start(REQUEST_SURFACE);
    }

    public void saveVisualInspection() {
        start(REQUEST_SAVE);
    }

    public void setImagePath(String imagePath) {
        this.mImagePath = imagePath;
    }

    public ArrayList<FileBean> getFileBeen() {
        return mFileBeen;
    }

    public void sendOut() {
        start(REQUEST_SENDOUT);
    }

    /**
     * Read from ReceptionManager on each call rather than cached.
     */
    public String getOrderId() {
        return ReceptionManager.getInstance().getBillInfo().mOrderid;
    }

    public void setBillCustomerInfo(BillCustomerInfo customerInfo) {
        ReceptionManager.getInstance().setBillCustomerInfo(customerInfo);
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return ReceptionManager.getInstance().getBillCustomerInfo();
    }


}
