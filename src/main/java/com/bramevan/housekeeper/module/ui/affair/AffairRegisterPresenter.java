/*
 * Holds the register form's ids, content and next visit time, and sends them through
 * DataManager.BatchHuiFang when REQUEST_AFFAIR_REGISTER is started. On success it calls back
 * registSucess on the activity.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

public class AffairRegisterPresenter extends BasePresenter<AffairRegisterActivity> {
    public static int REQUEST_AFFAIR_REGISTER = 1;
    private String huiFangIds = "";

    private String content = "";

    private String nextTime = null;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The lambda reads the fields when the request runs, so values set before start() are the
        // ones sent. A null nextTime is passed as is.
        restartableFirstPro(REQUEST_AFFAIR_REGISTER, () -> DataManager.getInstance().BatchHuiFang(huiFangIds, content, nextTime), (activity, response) -> {
            activity.registSucess();
        });
    }

    public String getHuiFangIds() {
        return huiFangIds;
    }

    public void setHuiFangIds(String huiFangIds) {
        this.huiFangIds = huiFangIds;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }
}
