/*
 * Loads, closes and edits one potential project for PotentialProjectEditActivity, each as a
 * separate restartable request keyed by the constants below. The setters only fill fields. The
 * request factories read those fields when they run, so a caller sets id, plus closeCause or the
 * edit fields, before starting the matching request. Every request runs on the io scheduler and
 * delivers to the main thread, where its result goes to a view callback.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PotentialProjectEditPresenter extends BasePresenter<PotentialProjectEditActivity> {
    /**
     * Restartable ids: each is registered once in onCreate and then passed to start to run its
     * request.
     */
    public static int REQUEST_PROJECT_INFO = 1;
    public static int CLOSE_PROJECT = 2;
    public static int EDIT_PROJECT = 3;
   /**
    * Project id shared by all three requests.
    */
   private int id;
    private String cardCode;
    /**
     * Read only by the close request.
     */
    private String closeCause;
    /**
     * The fields from here down to projectType are sent together by the edit request, in the order
     * they are passed to EditPotentialProject.
     */
    private int customerId;
    private String customeName;
    private String mobile;
    private int projectId;
    private String projectName;
    private String price;
    private int yiXiangType;
    private String execDate;
    private String note;

    private int projectType;

    public void setId(int id) {
        this.id = id;
    }

    public void setCloseCause(String closeCause) {
        this.closeCause = closeCause;
    }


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
        // The info request hands the response payload to showInfo, while the close and edit
        // requests only report whether the response succeeded.
        restartableFirstPro(REQUEST_PROJECT_INFO,
                () -> DataManager.getInstance()
                .getPotentialProjectById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                (view, res) -> view.showInfo(res.data));

        restartableFirstPro(CLOSE_PROJECT,
                () -> DataManager.getInstance()
                .closePotentialProject(id, closeCause)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                (view, res) -> view.showCloseResult(res.isSuccess()));

        restartableFirstPro(EDIT_PROJECT,
                () -> DataManager.getInstance()
                .EditPotentialProject(id, customerId, customeName, mobile, projectId, projectName, price, yiXiangType, execDate, note, cardCode, projectType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                (view, res) -> view.showEditResult(res.isSuccess()));
    }
}
