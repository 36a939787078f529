/*
 * Loads the personal profile and hands it to PersonalFragment. onCreate registers the request
 * under REQUEST_PERSONAL_INFO with restartableFirst, and requestPersonalInfo starts it. On success
 * the profile is also saved as JSON in user preferences before it is shown; on failure the
 * fragment shows the error.
 */
package com.bramevan.housekeeper.module.ui.personal;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.google.gson.Gson;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.SPHelp;

public class PersonalPresenter extends BasePresenter<PersonalFragment> {

    private final int REQUEST_PERSONAL_INFO = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_PERSONAL_INFO,
                () -> DataManager.getInstance().getPersonalInfo(),
                (fragment, personalInfo) -> {
                    //保存个人资料，聊天页面从中读取自己的头像
                    SPHelp.setUserParam("SP_PERSON_INFO", new Gson().toJson(personalInfo));
                    fragment.showPersonalInfo(personalInfo);
                },
                (fragment, throwable) -> fragment.showError(throwable));
    }

    public void requestPersonalInfo() {
        start(REQUEST_PERSONAL_INFO);
    }
}
