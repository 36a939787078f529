package com.bramevan.housekeeper.module.ui.chat;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.bramevan.housekeeper.data.DBConversation;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.AbsMessage;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.Conversation_Table;
import com.bramevan.housekeeper.data.model.CouponMessage;
import com.bramevan.housekeeper.data.model.CouponSetInfo;
import com.bramevan.housekeeper.data.model.Message;
import com.bramevan.housekeeper.utils.ContactsUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The WeChat conversation list. The server's list is merged into the conversations stored on the
 * device (which the search screen reads too), and the list shows the stored ones. In selection
 * mode it keeps the selected conversations and their coupon recipients by customer id.
 */
public class ChatListPresenter extends BaseListPresenter<Conversation, ChatListFragment> {

    /**
     * Shared with the search screen: only conversations in dialog with the user.
     */
    private static boolean mIsMyDialoging;

    public boolean canSelect;
    private final Map<Integer, Conversation> mSelectedChat = new LinkedHashMap<>();
    private final Map<Integer, CouponSetInfo.CouponUser> mSelectUsers = new LinkedHashMap<>();

    public static boolean isMyDialoging() {
        return mIsMyDialoging;
    }

    public void setMyDialoging(boolean isMyDialoging) {
        mIsMyDialoging = isMyDialoging;
    }

    @Override
    public Observable<Response<List<Conversation>>> getListData(int page) {
        // Conversations since the app was first started.
        String since = (String) SPHelp.getAppParam("SP_FIRST_TIME", "");
        return DataManager.getInstance().getChatList(since, "")
                .observeOn(Schedulers.io())
                .map(response -> {
                    boolean ok = response.isSuccess() || response.code == Response.NO_DATA;
                    if (response.isSuccess() && response.data != null && response.data.list != null) {
                        saveConversations(response.data.list);
                    }
                    List<Conversation> list = DBConversation.getLocalLikeConversations(mIsMyDialoging, null);
                    Response<List<Conversation>> result = new Response<>(
                            !ok ? response.code : list.isEmpty() ? Response.NO_DATA : Response.SUCCESS, response.msg);
                    result.data = list;
                    return result;
                });
    }

    /**
     * Stores the server's conversations for the current user, replacing the stored row of the same
     * customer; a conversation the server lists again is no longer deleted.
     */
    private void saveConversations(List<Conversation> conversations) {
        String alias = UserManager.getInstance().getSimpleAlias();
        for (Conversation conversation : conversations) {
            Conversation local = findLocal(conversation.mCustomerId);
            if (local != null) {
                conversation.id = local.id;
            }
            conversation.alias = alias;
            // Initials of the name, so the search also finds "ZS" for 张三.
            conversation.allName = ContactsUtils.getAbbreviation(conversation.mUserName);
            conversation.isDel = 0;
            conversation.save();
        }
    }

    private Conversation findLocal(int customerId) {
        return SQLite.select()
                .from(Conversation.class)
                .where(Conversation_Table.alias.eq(UserManager.getInstance().getSimpleAlias()))
                .and(Conversation_Table.mCustomerId.eq(customerId))
                .querySingle();
    }

    /**
     * Pins, unpins or deletes one conversation (from its swipe menu).
     */
    public void setOpration(int customerId, String openId, SetType setType) {
        Conversation conversation = new Conversation();
        conversation.mCustomerId = customerId;
        conversation.mOpenId = openId;
        setDialogStatus(Collections.singletonList(conversation), setType, false);
    }

    /**
     * Applies the operation to every selected conversation, then leaves selection mode.
     */
    public void setOpration(Map<Integer, Conversation> selectedChat, SetType setType) {
        setDialogStatus(new ArrayList<>(selectedChat.values()), setType, true);
    }

    public void delConversation(Conversation conversation, SetType setType) {
        setOpration(conversation.mCustomerId, conversation.mOpenId, setType);
    }

    /**
     * Sends the status of each conversation in turn; once all succeeded the stored rows follow
     * (pinned flag, or deleted) and the list reloads.
     */
    private void setDialogStatus(List<Conversation> conversations, SetType setType, boolean fromSelection) {
        add(Observable.from(conversations)
                .concatMap(conversation -> DataManager.getInstance()
                        .setDialogStatus(conversation.mOpenId, String.valueOf(conversation.mCustomerId),
                                setType.dialogType, setType.operateType)
                        .flatMap(response -> response.isSuccess() ? Observable.just(conversation)
                                : Observable.<Conversation>error(new ErrorThrowable(response.code, response.msg))))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    for (Conversation conversation : done) {
                        Conversation local = findLocal(conversation.mCustomerId);
                        if (local == null) {
                            continue;
                        }
                        if (setType.dialogType == SetType.SET_DELETE.dialogType) {
                            local.isDel = setType == SetType.SET_DELETE ? 1 : 0;
                        } else {
                            local.mIsTop = setType == SetType.SET_TOP;
                        }
                        local.update();
                    }
                    ChatListFragment view = getView();
                    if (fromSelection && view != null) {
                        view.hiddenSelectedWindow();
                    }
                    requestListData(true);
                }, throwable -> ToastUtil.showToast(ErrorThrowable.getErrorThrowable(throwable).msg)));
    }

    /**
     * Sends the coupon set (its recipients are in message's JSON) and, once sent, stores a coupon
     * message in each recipient's conversation.
     */
    public void sendMessage(CouponMessage message, List<AbsMessage> abMessages) {
        add(DataManager.getInstance().sendCoupon(message.getJsonStr())
                .subscribe(response -> {
                    if (!response.isSuccess()) {
                        ToastUtil.showToast(response.msg);
                        return;
                    }
                    for (AbsMessage absMessage : abMessages) {
                        absMessage.getMessage().setMsgSource(0);
                        absMessage.setReadState(1);
                        absMessage.setStatus(Message.CODE_SUCCESS);
                        absMessage.save();
                    }
                    ToastUtil.showToast("发送成功");
                    ChatListFragment view = getView();
                    if (view != null) {
                        view.hiddenSelectedWindow();
                    }
                    requestListData(true);
                }, throwable -> ToastUtil.showToast(ErrorThrowable.getErrorThrowable(throwable).msg)));
    }

    public void put(int customerId, Conversation conversation) {
        mSelectedChat.put(customerId, conversation);
        notifySelectionChanged();
    }

    public void remove(int customerId) {
        mSelectedChat.remove(customerId);
        notifySelectionChanged();
    }

    public void clear() {
        mSelectedChat.clear();
        notifySelectionChanged();
    }

    /**
     * The bottom bar's buttons follow the selection; a copy is handed over because it is read on
     * another thread.
     */
    private void notifySelectionChanged() {
        ViewEnableAdapter.getInstance().notifyChanged(new LinkedHashMap<>(mSelectedChat));
    }

    public Map<Integer, Conversation> getSelectedChat() {
        return mSelectedChat;
    }

    public Map<Integer, CouponSetInfo.CouponUser> getSelectUsers() {
        return mSelectUsers;
    }
}
