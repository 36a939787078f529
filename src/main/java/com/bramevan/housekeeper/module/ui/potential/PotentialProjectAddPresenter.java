/*
 * Holds the values of one potential-project submission and sends them to
 * DataManager.AddPotentialProject. The activity fills the fields through the setters and then
 * starts ADD_PROJECT; the factory registered in onCreate reads the fields only when it runs. The
 * request runs on the IO scheduler and is observed on the main thread. Its success flag goes to
 * showAddResult on the activity.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PotentialProjectAddPresenter extends BasePresenter<PotentialProjectAddActivity> {
    /**
     * Id of the add request, used both to register it in onCreate and to start it from the
     * activity.
     */
    public static int ADD_PROJECT = 1;
    private int customerId;
    private String customeName;
    private String mobile;
    private int projectId;
    private String projectName;
    private String price;
    /**
     * 1, 2 or 3, as mapped from the intention label by the activity.
     */
    private int yiXiangType;
    private String execDate;
    private String note;
    private String cardCode;
    private int projectType;

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setCustomeName(String customeName) {
        this.customeName = customeName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setYiXiangType(int yiXiangType) {
        this.yiXiangType = yiXiangType;
    }

    public void setExecDate(String execDate) {
        this.execDate = execDate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The lambda reads the fields when the request runs, not here, so values set after
        // onCreate are the ones sent.
        restartableFirstPro(ADD_PROJECT,
                () -> DataManager.getInstance().AddPotentialProject(customerId,
                customeName, mobile, projectId, projectName, price, yiXiangType,
                execDate, note, cardCode, projectType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, model) -> activity.showAddResult(model.isSuccess()));
    }
}
