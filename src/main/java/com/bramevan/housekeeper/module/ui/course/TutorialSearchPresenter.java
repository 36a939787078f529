/*
 * Supplies the search screen with grouped video results and with stored search keywords.
 * `onCreate` registers two restartable requests. One fetches user permissions to set `mOpenId`,
 * and the other reloads history into `mHistoryKeys`, the list the screen's tag adapter shows. The
 * keyword is set either by `setKeyword`, which stores it in the `CourseSearch` table, or by
 * `setTempKeyword`, which does not. `getListData` then queries with that keyword and `fatherId`.
 */
package com.bramevan.housekeeper.module.ui.course;

import android.os.Bundle;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CourseSearch;
import com.bramevan.housekeeper.data.model.CourseSearch_Table;
import com.bramevan.housekeeper.data.model.VideoMenuMode;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TutorialSearchPresenter extends BaseListPresenter<VideoMenuMode, TutorialSearchActivity> {

    private static final int REQUEST_HISTORY = 1;

    public static int REQUEST_PERMISSION = 2;

    /**
     * Kept through saved instance state by Icepick, so the URLs can still be built after the
     * presenter is recreated.
     */
    @State
    public String mOpenId;
    public List<String> mHistoryKeys = new ArrayList<>();
    private String fatherId = "0";
    private String mKeyword = "";


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_PERMISSION
                , () -> DataManager.getInstance().getUserPermissions()
                , (activity, data) -> {
                    mOpenId = data.mOpenId;
                }
                , handleError());
        // The list is cleared and refilled in place rather than replaced, because the activity's
        // adapter holds this exact instance.
        restartableFirst(REQUEST_HISTORY
                , () -> getLocalHistory()
                .doOnNext(strings -> mHistoryKeys.clear())
                .doOnNext(strings -> mHistoryKeys.addAll(strings))
                , (activity, strings) -> {
                    activity.refreshLocalHistory();
                }
                , handleError());

    }

    @Override
    public Observable<Response<List<VideoMenuMode>>> getListData(int pageNo) {
        // Groups whose `mChildren` is null or empty are removed in place, looping from the end so
        // that each removal does not shift indices still to be visited. For example, [A with 2
        // children, B with 0] becomes [A]. The filter always returns true, so every response
        // passes through.
        return DataManager.getInstance().getVideoList(fatherId, mKeyword)
                .filter(model -> {
                    // 去掉没有子项的分组
                    if (model.data.size() > 0) {
                        for (int i = model.data.size() - 1; i >= 0; i--) {
                            if (model.data.get(i).mChildren == null || model.data.get(i).mChildren.size() == 0) {
                                model.data.remove(i);
                            }
                        }
                    }
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<String>> getLocalHistory() {
        // Rows are read by descending ID, so history lists the newest rows first.
        List<CourseSearch> searches = SQLite.select()
                .from(CourseSearch.class)
                .orderBy(CourseSearch_Table.id, false)
                .queryList();
        return Observable.from(searches)
                .map(courseSearch -> courseSearch.mKeyword)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void clearSearchHistory() {

        Delete.table(CourseSearch.class);
        showLocalHistory();
    }

    public void searchInHistoryByIndex(int position) {
        // The tag index matches positions in `mHistoryKeys` because the tag adapter is built
        // directly on this list.
        mKeyword = mHistoryKeys.get(position);
        requestListData(true);
    }

    public void showLocalHistory() {
        start(REQUEST_HISTORY);
    }

    public void setKeyword(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Any existing row for the same keyword is deleted before the new one is saved, so
            // each keyword is stored only once.
            Delete.table(CourseSearch.class, CourseSearch_Table.mKeyword.is(key));
            CourseSearch search = new CourseSearch();
            search.mKeyword = key;
            search.save();
        }
        mKeyword = key;
    }

    public void setTempKeyword(String key) {
        mKeyword = key;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getmKeyword() {
        return mKeyword;
    }
}
