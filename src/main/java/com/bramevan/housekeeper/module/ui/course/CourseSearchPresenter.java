/*
 * Keeps the course search state: the current keyword, the history list the activity shows as tags,
 * and the user's openid. onCreate registers two restartable requests. The permission request
 * stores mOpenId. The history request reads saved keywords from the local database, refills
 * mHistoryKeys in place and asks the view to redraw. getListData sends fatherId and the current
 * keyword whenever the list base class asks for data, so the keyword must be set before a refresh
 * is requested.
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

public class CourseSearchPresenter extends BaseListPresenter<VideoMenuMode.ViewMode, CourseSearchActivity> {

    private static final int REQUEST_HISTORY = 1;
    /**
     * Public so the activity can start it. REQUEST_HISTORY is started only through
     * showLocalHistory.
     */
    public static int REQUEST_PERMISSION = 2;


    /**
     * Shared with the activity's tag adapter, so it is cleared and refilled, never replaced.
     */
    public List<String> mHistoryKeys = new ArrayList<>();
    /**
     * Never changed in this class, so every search is sent with "0".
     */
    private String fatherId = "0";
    private String keyword = "";

    /**
     * Icepick keeps mOpenId across the presenter's save and restore.
     */
    @State
    public String mOpenId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Only the first emitted permission result is delivered, and it is stored in mOpenId.
        restartableFirst(REQUEST_PERMISSION
                , () -> DataManager.getInstance().getUserPermissions()
                , (courseSearchActivity, userPermission) -> {
                    mOpenId = userPermission.mOpenId;
                }, handleError());

        restartableFirst(REQUEST_HISTORY
                , () -> getLocalHistory()
                    .doOnNext(historyKeys -> mHistoryKeys.clear())
                    .doOnNext(historyKeys -> mHistoryKeys.addAll(historyKeys))
                , (activity, historyKeys) -> {
                    activity.refreshLocalHistory();
                }, handleError());
    }

    /**
     * Returns every saved keyword as one list, ordered by id descending. queryList runs as soon as
     * this method is called, on the calling thread; only the mapping and list building follow the
     * schedulers set below.
     */
    public Observable<List<String>> getLocalHistory() {
        return Observable.from(SQLite.select()
                .from(CourseSearch.class)
                .orderBy(CourseSearch_Table.id, false)
                .queryList())
                .map(courseHistory -> courseHistory.mKeyword)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<List<VideoMenuMode.ViewMode>>> getListData(int type) {
        return DataManager.getInstance().getSearchVideo(fatherId, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void clearSearchHistory() {
        Delete.table(CourseSearch.class);
        this.showLocalHistory();
    }

    /**
     * A non-empty keyword first has any stored rows with the same text deleted, then is saved as a
     * new row. With history [b, a], saving a again leaves one a and one b. Empty text is stored as
     * the keyword but not saved.
     */
    public void setKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            Delete.table(CourseSearch.class, CourseSearch_Table.mKeyword.is(keyword));

            CourseSearch newEntry = new CourseSearch();
            newEntry.mKeyword = keyword;
            newEntry.save();
        }
        this.keyword = keyword;
    }

    /**
     * Used for typed searches, so history is left untouched.
     */
    public void setTempKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * index is the tapped tag's position and must lie within mHistoryKeys. requestListData(true)
     * loads results for that entry.
     */
    public void searchInHistoryByIndex(int index) {
        this.keyword = mHistoryKeys.get(index);
        this.requestListData(true);
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Restarting the request reruns the database query and redraws the tags.
     */
    public void showLocalHistory() {
        start(REQUEST_HISTORY);
    }
}
