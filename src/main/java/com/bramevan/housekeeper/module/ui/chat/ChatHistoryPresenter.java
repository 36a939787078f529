/*
 * Shows one conversation's chat history from the local SQLite store, newest first and one page at
 * a time, and can replace that store with messages fetched from the server. The list base class
 * asks for pages through getListData, which reads the store at mCurPage. REQUEST_All fetches
 * messages, rewrites the stored rows for this customer and alias, then reloads the list and starts
 * REQUEST_COUNT to recompute the page total. setConversation must run before any query, because
 * every query reads mConversation.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.ListData;
import com.bramevan.housekeeper.data.model.Message;
import com.bramevan.housekeeper.data.model.Message_Table;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatHistoryPresenter extends BaseListPresenter<Message, ChatHistoryActivity> {

    private Conversation mConversation;
    private static final int REQUEST_COUNT = 2;
    public static final int REQUEST_All = 3;
    public static final int REQUEST_LOADMORE = 4;
    /**
     * Zero-based page index used as the query offset; refreshHistoryData converts the one-based
     * page the user picks into this value.
     */
    private int mCurPage = 0;//每次查询开始的页数
    public int totalPage = 0;//总页数
    /**
     * Sent with the server fetch; loadMore resets it to empty when no messages are shown.
     */
    public String lastTimes = "";

    @Override public Observable<Response<List<Message>>> getListData(int page) {
        // The page argument is ignored, so each request reloads the single page chosen through
        // refreshHistoryData rather than appending the next one.
        return getHistoryObservable(mCurPage, Constant.PAGE_SIZE);
    }

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_All, () -> {
            return DataManager.getInstance()
                    .getUnReadMsg(mConversation.mOpenId, String.valueOf(mConversation.mCustomerId), 1, -1,
                            null, lastTimes);
        }, (act, response) -> {
            // On null or empty data the stored rows are left as they are.
            if (response.data != null && response.data.list.size() != 0) {
                // The stored history is replaced only once the fetched one has arrived.
                SQLite.delete()
                        .from(Message.class)
                        .where(Message_Table.CustomerId.is(mConversation.mCustomerId))
                        .and(Message_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                        .query();
                for (int i = 0; i < response.data.list.size(); i++) {
                    Message message = response.data.list.get(i);
                    // Each fetched message is marked CODE_SUCCESS before saving, so the rows it
                    // replaces take that status.
                    message.setStatus(Message.CODE_SUCCESS);
                    message.save();
                }
                ToastUtil.showLongToast(act, "加载完成!");
                requestListData(true);
                //更新总页数
                start(REQUEST_COUNT);
            } else {
                ToastUtil.showLongToast(act, "已无更多数据!");
                // loadMore disabled the button, so it is enabled again only on this branch.
                act.getTvLoadMore().setEnabled(true);
            }
        });
        restartableFirst(REQUEST_COUNT, () -> {
            return getTotalPageObservable();
        }, (act, s) -> {
            totalPage = s;
            act.setTotalCount(s);
        });
    }

    @Override protected void onTakeView(ChatHistoryActivity mvpView) {
        super.onTakeView(mvpView);
        // The page total is recounted each time a view is attached.
        start(REQUEST_COUNT);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops the shared media player so playback does not outlive the screen.
        MediaUtil.getInstance().stop();
    }

    private Observable<Integer> getTotalPageObservable() {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override public void call(Subscriber<? super Object> subscriber) {
                // The count comes back as a number that is turned into an int through its string
                // form.
                subscriber.onNext(SQLite.selectCountOf()
                        .from(Message.class)
                        .where(Message_Table.CustomerId.is(mConversation.mCustomerId))
                        .and(Message_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                        .count());
                subscriber.onCompleted();
            }
        }).map(s -> Integer.parseInt(s.toString())).map(s -> {
            // Rounds up, so with a page size of 20, 45 rows give 2 + 1 = 3 pages and 40 rows give
            // 2.
            int page = s / Constant.PAGE_SIZE + (s % Constant.PAGE_SIZE == 0 ? 0 : 1);
            return s == 0 ? 0 : page;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //获取历史消息
    public Observable<Response<List<Message>>> getHistoryObservable(int page, int pageSize) {
        // The query runs at once on the calling thread; the schedulers below only affect how the
        // finished response is delivered.
        List<Message> list = SQLite.select()
                .from(Message.class)
                .where(Message_Table.CustomerId.is(mConversation.mCustomerId))
                .and(Message_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                .orderBy(Message_Table.CreateTime, false)
                .limit(pageSize)
                .offset(page * pageSize)
                .queryList();
        // Code 1000 marks an empty page and 1 a page with messages.
        Response<List<Message>> response =
                new Response<>(list == null || list.size() == 0 ? 1000 : 1, "");
        response.data = new ArrayList<>();
        response.data.addAll(list);
        return Observable.just(response).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void refreshHistoryData(int position) {
        // A user page of 1 maps to offset page 0.
        this.mCurPage = position - 1;
        requestListData(true);
    }

    public void loadMore(Context context, TextView tvLoad) {
        // Stays disabled until the REQUEST_All result arrives.
        tvLoad.setEnabled(false);
        if (mDataList == null || mDataList.size() == 0) {
            lastTimes = "";
        }
        start(REQUEST_All);
    }

    public void setConversation(Conversation mConversation) {
        this.mConversation = mConversation;
    }

    public String getAvatarUrl() {
        if (mConversation == null) {
            return "";
        } else {
            return mConversation.mUserAvatar;
        }
    }

    /**
     * Resets the page fields to 0, deletes this customer's stored messages and cached files, then
     * reloads the first page, which is now empty.
     */
    public void clearChatRecord(EditText etPage, TextView tvTotalPage) {
        etPage.setText("0");
        tvTotalPage.setText("0");
        SQLite.delete()
                .from(Message.class)
                .where(Message_Table.CustomerId.is(mConversation.mCustomerId))
                .and(Message_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                .query();
        FileUtils.deleteFilesInDir(UserManager.getInstance()
                .getCurCacheFile(Integer.toString(mConversation.mCustomerId)));
        refreshHistoryData(1);
    }
}
