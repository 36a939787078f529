/*
 * Holds the capture screen's state between callbacks: the growing file list and the camera mode.
 * The activity changes the list returned by getFileBeen directly, and the mode starts as BOTH
 * until a non-null one is set.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.model.FileBean;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.ArrayList;

public class ReceptionCameraPresenter extends BasePresenter<ReceptionCameraActivity> {

    private ArrayList<FileBean> mFileBeen = new ArrayList<>();
    private ReceptionCameraActivity.CameraMode mCameraMode = ReceptionCameraActivity.CameraMode.BOTH;

    public ArrayList<FileBean> getFileBeen() {
        return mFileBeen;
    }

    public void setCameraMode(ReceptionCameraActivity.CameraMode cameraMode) {
        // A null mode is ignored, so the screen stays in BOTH.
        if(cameraMode == null){
            return;
        }
        mCameraMode = cameraMode;
    }

    public ReceptionCameraActivity.CameraMode getCameraMode() {
        return mCameraMode;
    }

    /**
     * The nine in each message matches MAX_PHOTO_SIZE in ReceptionCameraActivity.
     */
    public String getLimitRemindText() {
        return mCameraMode == ReceptionCameraActivity.CameraMode.BOTH ? "您最多只能添加9张照片或者视频" : mCameraMode == ReceptionCameraActivity.CameraMode.ONLY_CAPTURE ? "您最多只能添加9张照片" : "您最多只能添加9个视频";
    }
}
