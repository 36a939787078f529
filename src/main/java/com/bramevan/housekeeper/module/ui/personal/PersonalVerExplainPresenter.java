/*
 * Registers a version-info request under id 1 in onCreate, which fetches notes for the current
 * version name and passes the data to the activity's showVerInfo. requestData starts it, so the
 * registration must come first.
 */
package com.bramevan.housekeeper.module.ui.personal;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.VerExplain;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.AppContext;

public class PersonalVerExplainPresenter extends BasePresenter<PersonalVerExplainActivity> {

    private int REQUEST_VER_EXPLAIN = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableReplayPro(REQUEST_VER_EXPLAIN, () -> {
                    return DataManager.getInstance().getVersionInfo(AppContext.VERSION_NAME);
                }, (personalVerExplainActivity, verExplainResponse) -> {
                    personalVerExplainActivity.showVerInfo(verExplainResponse.data);
                }
        );
    }

    public void requestData() {
        // Starts the request registered under this id in onCreate.
        start(REQUEST_VER_EXPLAIN);
    }
}
