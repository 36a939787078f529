package com.bramevan.housekeeper.module.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.bramevan.housekeeper.app.AppManager;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.WXManager;
import com.bramevan.housekeeper.data.model.AbsMessage;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.Message;
import com.bramevan.housekeeper.data.model.Message_Table;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One WeChat conversation: the messages stored on the device (loaded a page at a time, newest
 * last), the customer's unread messages from the server, and sending with a per-message status
 * (CODE_LOADING until the server answers, then CODE_SUCCESS or CODE_FAIL).
 */
public class ChatPresenter extends BasePresenter<ChatActivity> {
    private static final int REQUEST_HISTORY = 1;
    private static final int REQUEST_MESSAGE = 2;
    private static final int REQUEST_IS_MY_DIALOG = 3;

    private Conversation mConversation;
    private int mSendType = 1;
    /**
     * The adapter is built on this very list, oldest message first.
     */
    private final List<Message> mMessageList = new ArrayList<>();
    /**
     * The customer's openid; looked up once by init when the conversation came without one.
     */
    private Observable<String> mOpenIdObservable;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);
        restartableFirst(REQUEST_HISTORY, this::getHistoryObservable, (act, list) -> {
            mMessageList.addAll(0, list);
            act.loadMoreComplete(list.size(), mMessageList);
        }, handleError());
        restartableFirst(REQUEST_MESSAGE,
                () -> mOpenIdObservable.flatMap(openId -> DataManager.getInstance().getUnReadMsg(openId,
                        String.valueOf(mConversation.mCustomerId), 0, -1, null, null)),
                (act, response) -> {
                    if (response.data == null || response.data.list == null) {
                        return;
                    }
                    List<String> msgIds = new ArrayList<>();
                    for (Message message : response.data.list) {
                        if (isExist(message.getMsgId())) {
                            continue;
                        }
                        message.setStatus(Message.CODE_SUCCESS);
                        message.save();
                        mMessageList.add(message);
                        msgIds.add(message.getMsgId());
                    }
                    if (msgIds.size() > 0) {
                        act.refreshMessages(true, mMessageList);
                        setMsgRead(TextUtils.join(",", msgIds));
                    }
                }, handleError());
        restartableFirst(REQUEST_IS_MY_DIALOG,
                () -> mOpenIdObservable.flatMap(openId ->
                        DataManager.getInstance().isMyDialog(mConversation.mCustomerId, openId)),
                (act, response) -> {
                    if (response.isSuccess() && response.data != null) {
                        mConversation.mIsDialoging = response.data.mIsDialoging;
                        act.setDialogLabel(response.data.mIsDialoging);
                    }
                }, handleError());
    }

    /**
     * Prepares the requests; a conversation opened from a customer page has no openid, which is
     * then asked for once and shared by the requests and sends.
     */
    public void init() {
        if (!TextUtils.isEmpty(mConversation.mOpenId)) {
            mOpenIdObservable = Observable.just(mConversation.mOpenId);
            return;
        }
        mConversation.mOpenId = "";
        mOpenIdObservable = DataManager.getInstance().getWeiXinOpenID(mConversation.mCustomerId)
                .map(weChat -> weChat.opendId == null ? "" : weChat.opendId)
                .onErrorReturn(throwable -> "")
                .doOnNext(openId -> mConversation.mOpenId = openId)
                .cache();
    }

    /**
     * The next older page of stored messages, in time order. The offset is the number already
     * shown, since every shown message is stored.
     */
    private Observable<List<Message>> getHistoryObservable() {
        List<Message> list = SQLite.select()
                .from(Message.class)
                .where(Message_Table.CustomerId.is(mConversation.mCustomerId))
                .and(Message_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                .orderBy(Message_Table.CreateTime, false)
                .limit(Constant.PAGE_SIZE)
                .offset(mMessageList.size())
                .queryList();
        Collections.reverse(list);
        return Observable.just(list);
    }

    public void requestHistoryMessage() {
        start(REQUEST_HISTORY);
    }

    /**
     * Fetches the customer's unread messages; new ones are stored, shown and marked read.
     */
    public void requestMessage() {
        start(REQUEST_MESSAGE);
    }

    public void requestIsMydialog() {
        start(REQUEST_IS_MY_DIALOG);
    }

    /**
     * Stores and shows the message as sending, then sends it (an image is first compressed into
     * the customer's cache).
     */
    public void sendMessage(AbsMessage message) {
        message.setCustomerId(mConversation.mCustomerId);
        message.getMessage().setMsgSource(0);
        message.setReadState(1);
        // Seconds, like the server's times.
        message.setCreateTime(Long.toString(System.currentTimeMillis() / 1000));
        message.setStatus(Message.CODE_LOADING);
        message.save();
        mMessageList.add(message.getMessage());
        refreshView(true);
        add(mOpenIdObservable
                .flatMap(openId -> message.cacheAndCompressLocalImage()
                        .flatMap(path -> WXManager.getInstance().sendMessage(mSendType, openId, message)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.isSuccess()) {
                        ToastUtil.showToast(response.msg);
                    }
                    updateStatus(message, response.isSuccess() ? Message.CODE_SUCCESS : Message.CODE_FAIL);
                }, throwable -> {
                    ToastUtil.showToast(ErrorThrowable.getErrorThrowable(throwable).msg);
                    updateStatus(message, Message.CODE_FAIL);
                }));
    }

    private void updateStatus(AbsMessage message, int status) {
        message.setStatus(status);
        message.update();
        refreshView(false);
    }

    /**
     * A message pushed while the conversation is open.
     */
    public void addMessage(Message message) {
        message.setStatus(Message.CODE_SUCCESS);
        message.save();
        mMessageList.add(message);
        refreshView(true);
    }

    /**
     * Tells the server the messages (ids joined by ',') were read.
     */
    public void setMsgRead(String msgIds) {
        add(DataManager.getInstance().setRead(mConversation.mOpenId, msgIds)
                .subscribe(response -> {
                    if (!response.isSuccess()) {
                        LogUtil.e("setRead: " + response.msg);
                    }
                }, throwable -> LogUtil.e("setRead: " + throwable)));
    }

    public void deleteMessage(Message message) {
        mMessageList.remove(message);
        message.delete();
        refreshView(false);
    }

    /**
     * Empties the shown list; the next history request starts from the newest message again.
     */
    public void clearMessage() {
        mMessageList.clear();
    }

    private void refreshView(boolean toNewest) {
        ChatActivity view = getView();
        if (view != null) {
            view.refreshMessages(toNewest, mMessageList);
        }
    }

    public List<Message> getMessageList() {
        return mMessageList;
    }

    public void setConversation(Conversation conversation) {
        mConversation = conversation;
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public void setSendType(int sendType) {
        mSendType = sendType;
    }

    /**
     * The customer's name, else the WeChat nickname, else the plate.
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(mConversation.mUserName)) {
            return mConversation.mUserName;
        }
        return TextUtils.isEmpty(mConversation.mUserNickName) ? mConversation.mUserCarNO : mConversation.mUserNickName;
    }

    public String getAvatarUrl() {
        return mConversation == null ? "" : mConversation.mUserAvatar;
    }

    private boolean isExist(String msgId) {
        return SQLite.select().from(Message.class).where(Message_Table.MsgId.eq(msgId)).querySingle() != null;
    }
}
