/*
 * Saves a user-defined potential project from a name and price and reports the outcome to
 * PotentialProjectSelectActivity. Both setters must run before ADD_PROJECT is started, because the
 * request reads the fields when it is created.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PotentialProjectSelectActPresenter extends BasePresenter<PotentialProjectSelectActivity>{

    public static int ADD_PROJECT = 1;

    private String projectName;
    private String price;

    public void setAddProject(String projectName) {
        this.projectName = projectName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Only the success flag reaches the view, which reloads its lists on success.
        restartableFirstPro(ADD_PROJECT,
                () -> DataManager.getInstance()
                .AddCustomPotentialProject(projectName, price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                (view, res) -> view.showSaveSucceed(res.isSuccess()));
    }
}
