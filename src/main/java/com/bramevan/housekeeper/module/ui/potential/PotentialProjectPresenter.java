/*
 * Fetches the group list and the potential project statistics for PotentialProjectActivity as two
 * restartable requests. The statistics request reads groupId and status when it runs, so both must
 * be set before it starts.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

public class PotentialProjectPresenter extends BasePresenter<PotentialProjectActivity> {
    public static int REQUEST_STORE = 1;
    public static int REQUEST_STATISTICS = 2;

    private EnumPotentialProjectStatus status;
    private String groupId;

    public void setStatus(EnumPotentialProjectStatus status) {
        this.status = status;
    }

    public EnumPotentialProjectStatus getStatus() {
        return status;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Maps the status to the number the statistics call takes: all is 0, underway is 1, and any
     * other value, including null, is 2.
     */
    private int getIntStatus() {
        return getStatus() == EnumPotentialProjectStatus.all ? 0 : getStatus() ==
                EnumPotentialProjectStatus.underway ? 1 : 2;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirstPro(REQUEST_STORE,
                () -> DataManager.getInstance()
                .getGroupList(),
                (view, res) -> view.addStores(res.data));

        restartableFirstPro(REQUEST_STATISTICS,
                () -> {
                    // groupId must hold a decimal integer; null or non-numeric text makes parseInt
                    // throw NumberFormatException.
                    return DataManager.getInstance()
                            .getPotentialProjectStatistics(Integer.parseInt(groupId), getIntStatus());
                },
                (view, res) -> view.showStatistics(res.data));
    }
}
