/*
 * Loads the tutorial course list for one parent group, identified by fatherId, which the activity
 * sets from its intent. Before each response reaches the view, it is stripped of groups that have
 * no children. The permission request stores mOpenId, which the activity uses to build video
 * addresses. The keyword stays empty, so the list covers the whole group.
 */
package com.bramevan.housekeeper.module.ui.course;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.VideoMenuMode;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import icepick.State;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseTutorialPresenter extends BaseListPresenter<VideoMenuMode, JikeTutorialActivity> {


    /**
     * Public so JikeTutorialActivity can start it from initData.
     */
    public static int REQUEST_PERMISSION = 2;

    /**
     * Icepick keeps mOpenId across presenter save and restore.
     */
    @State
    public String mOpenId;
    private String fatherId = "0";
    /**
     * Never changed in this class, so the list is always requested with an empty keyword.
     */
    private String mKeyword = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_PERMISSION
                , () -> DataManager.getInstance().getUserPermissions()
                , (activity, userPermission) -> {
                    mOpenId = userPermission.mOpenId;
                }, handleError());
    }

    @Override
    public Observable<Response<List<VideoMenuMode>>> getListData(int type) {
        return DataManager.getInstance().getVideoList(this.fatherId, mKeyword)
                .filter(listResponse -> {
                    // drop groups without any children
                    if (listResponse.data.size() > 0) {
                        // Walks backward so a removal does not shift entries not yet checked. With
                        // child counts [2, 0, 0], it removes index 2, then index 1, and keeps one
                        // group. A null child list counts as empty.
                        for (int i = listResponse.data.size() - 1; i >= 0; i--) {
                            if (listResponse.data.get(i).mChildren == null || listResponse.data.get(i).mChildren.size() == 0) {
                                listResponse.data.remove(i);
                            }
                        }
                    }
                    // The step edits the list in place and passes every response on.
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public String getFatherId() {
        return fatherId;
    }

    /**
     * Called from the activity's getExtra with the intent's group id, which is null if that extra
     * is missing.
     */
    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }
}
