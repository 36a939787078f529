/*
 * Supplies data for the conversation search screen: it filters locally stored conversations by
 * keyword, keeps a keyword history in a DBFlow table, and sends pin, unpin and delete requests.
 * onCreate registers two restartable requests: REQUEST_HISTORY reads the history table on an IO
 * thread, refills mHistoryKeys in place and calls the view's refreshLocalHistory, and REQUEST_SET
 * sends the stored openid, customerId and setType and reloads the list. setOpration stores those
 * fields before starting REQUEST_SET because the request lambda reads them when it runs. List
 * loads come through getListData, which filters by mKeyword.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.bramevan.housekeeper.data.DBConversation;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.ConversationSearch;
import com.bramevan.housekeeper.data.model.ConversationSearch_Table;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.utils.SPHelp;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConversatoinSearchPresenter extends BaseListPresenter<Conversation, ConversationSearchActivity> {
    private static final int REQUEST_HISTORY = 1;
    private String fatherId = "0";
    private String mKeyword = "";
    public List<String> mHistoryKeys = new ArrayList<>();
    private final int REQUEST_SET = 3;
    private String since;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads the fields set by setOpration at run time; on success the list is
        // requested again so pin order and deletions show.
        restartableFirstPro(REQUEST_SET,
                () -> DataManager.getInstance().setDialogStatus(openid, customerId, setType.dialogType, setType.operateType),
                (view, data) -> requestListData(true));
        // Clearing and refilling keeps the same list object the activity's TagAdapter holds, so
        // only a notify is needed afterwards.
        restartableFirst(REQUEST_HISTORY,
                () -> getLocalHistory()
                        .doOnNext(datas -> mHistoryKeys.clear())
                        .doOnNext(datas -> mHistoryKeys.addAll(datas)),
                (view, keys) -> view.refreshLocalHistory(),
                handleError());
    }

    public Observable<Response<List<Conversation>>> getLocalConversation() {
        // Filters by the current mKeyword and dialog mode; a null or empty result gets code 1000,
        // anything else code 1, and the data is attached either way.
        List<Conversation> datas = DBConversation.getLocalLikeConversations(ChatListPresenter.isMyDialoging(), mKeyword);
        Response<List<Conversation>> response = new Response<>(datas == null || datas.size() == 0 ? 1000 : 1, "");
        response.data = datas;
        return Observable.just(response);
    }

    private String openid;
    private String customerId = "";

    public void setOpration(String openid, String customerId, SetType setType) {
        this.setType = setType;
        this.customerId = customerId;
        this.openid = openid;
        start(REQUEST_SET);
    }

    @State
    SetType setType = SetType.SET_TOP;

    @Override
    public Observable<Response<List<Conversation>>> getListData(int page) {
        since = (String) SPHelp.getAppParam("SP_FIRST_TIME", "");
        return getLocalConversation();
    }

    public Observable<List<String>> getLocalHistory() {
        // Reads all history rows in descending id order, maps each row to its keyword and collects
        // them into one list, querying on the IO scheduler and delivering on the main thread.
        return Observable.from(SQLite.select()
                .from(ConversationSearch.class)
                .orderBy(ConversationSearch_Table.id, false)
                .queryList())
                .map(k -> k.mKeyword)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void clearSearchHistory() {
        // Removes every history row, then reloads so the tag panel empties.
        Delete.table(ConversationSearch.class);
        showLocalHistory();
    }

    public void searchInHistoryByIndex(int position) {
        // position indexes mHistoryKeys, which is the same list the tags are drawn from; this path
        // does not write to history.
        mKeyword = mHistoryKeys.get(position);
        requestListData(true);
    }
    public void showLocalHistory() {
        start(REQUEST_HISTORY);
    }

    public void setKeyword(String keyword) {
        // Any existing row with the same keyword is deleted before a new one is saved, so a
        // keyword appears only once; an empty keyword is not saved but still becomes the filter.
        if (!TextUtils.isEmpty(keyword)) {
            Delete.table(ConversationSearch.class, ConversationSearch_Table.mKeyword.is(keyword));
            ConversationSearch search = new ConversationSearch();
            search.mKeyword = keyword;
            search.save();
        }
        mKeyword = keyword;
    }

    /**
     * Sets the filter without touching history, used while the user is still typing.
     */
    public void setTempKeyword(String keyword) {
        mKeyword = keyword;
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
