/*
 * Runs the chat screen for one conversation, using the Conversation and send type from the launch
 * or new Intent and handing them to ChatPresenter. The presenter owns the message list, which
 * ChatAdapter shows in rvChat; every outgoing text, image, video, voice or coupon message built
 * here goes through getPresenter().sendMessage. Incoming pushes arrive as MessageEvent posts and
 * are added only when they belong to the open customer and are not already stored locally. A
 * bottom panel, rlFunction, switches between a function grid, an emotion panel and a voice
 * recorder. When the screen closes, the user's own messages still loading are marked failed and
 * saved before the activity actually finishes.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.event.MessageEvent;
import com.bramevan.housekeeper.data.model.AbsMessage;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.CouponDetail;
import com.bramevan.housekeeper.data.model.CouponMessage;
import com.bramevan.housekeeper.data.model.CouponSetInfo;
import com.bramevan.housekeeper.data.model.ImageMessage;
import com.bramevan.housekeeper.data.model.Message;
import com.bramevan.housekeeper.data.model.MessageType;
import com.bramevan.housekeeper.data.model.Message_Table;
import com.bramevan.housekeeper.data.model.TextMessage;
import com.bramevan.housekeeper.data.model.VideoMessage;
import com.bramevan.housekeeper.data.model.VoiceMessage;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.bramevan.housekeeper.module.widge.ClearEditText;
import com.bramevan.housekeeper.module.widge.header.ChatHeader;
import com.bramevan.housekeeper.receiver.GTReceiverService;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseSoftActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.rxpicture.RxPicker;
import com.zt.baseapp.utils.AnimUtil;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(ChatPresenter.class)
public class ChatActivity extends BaseSoftActivity<ChatPresenter> implements IFunctionItemClickListener {
    /**
     * Request code for ChatRecorderActivity; onActivityResult turns its result into a video or
     * image message.
     */
    private static final int REQUEST_CODE_VIDEO = 1;
    /**
     * Request code for ChatHistoryActivity; a RESULT_OK reply clears and reloads the messages.
     */
    private static final int REQUEST_CODE_HISTORY = 2;
    private static final String KEY_DATA = "data";
    private static final String KEY_SEND_TYPE = "sendType";
    private static final int COUPON_ID_REQUEST = 0x121;
    /**
     * Compared against resultCode, not requestCode: the coupon picker must answer
     * COUPON_ID_REQUEST with this value for a coupon to be sent.
     */
    private static final int RESULT_COUPONS_SELECTOR = 597;
    private RecyclerView rvChat;
    private ClearEditText edtMessage;
    private ImageView ivEmotion;
    private ImageView ivAdd;
    RelativeLayout rlFunction;
    private TextView tvSend;
    private PtrFrameLayout ptrLayout;
    /**
     * Set once, on the first global layout, to the visible window height, and kept because it is
     * only assigned while still zero.
     */
    private int rootViewVisibleHeight;

    /**
     * Builds the extras that getExtra and onNewIntent read back under KEY_DATA and KEY_SEND_TYPE.
     */
    public static Bundle buildBundle(int sendType, Conversation conversation) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, conversation);
        bundle.putInt(KEY_SEND_TYPE, sendType);
        return bundle;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getPresenter().setConversation((Conversation) intent.getSerializableExtra(KEY_DATA));
        getPresenter().setSendType(intent.getIntExtra(KEY_SEND_TYPE, 1));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        Conversation conversation = (Conversation) getIntent().getSerializableExtra(KEY_DATA);
        getPresenter().setConversation(conversation);
        getPresenter().setSendType(getIntent().getIntExtra(KEY_SEND_TYPE, 1));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        // The title comes from the presenter, so the conversation must be set in getExtra first;
        // the right icon opens history with REQUEST_CODE_HISTORY.
        builder.config(ImageTitleBar.class).setTitleColor(R.color.black).setBackground(R.color.white)
                .setLeftImage(R.drawable.ic_back_black)
                .setTitle(getPresenter().getTitle())
                .setRightImage(R.drawable.ic_chat_history)
                .setOnRightClickListener(v -> LaunchUtil.launchActivity(ChatActivity.this, ChatHistoryActivity.class, ChatHistoryActivity.buildBundle(getPresenter().getConversation()), REQUEST_CODE_HISTORY));
    }

    /**
     * Only switches the right icon to the in-dialog image; passing false leaves whatever icon is
     * showing.
     */
    public void setDialogLabel(boolean isMydialog) {
        if (isMydialog) {
            ImageView ivTitleRight = (ImageView) getBaseTitleBar().getTitleBarView().findViewById(R.id.ivTitleRight);
            ivTitleRight.setImageResource(R.drawable.ic_chat_isdialoging);
        }
    }

    @Override
    protected void initView() {
        rvChat = (RecyclerView) findView(R.id.rvChat);
        edtMessage = (ClearEditText) findView(R.id.edit_text);
        ivEmotion = (ImageView) findView(R.id.ivEmotion);
        ivAdd = (ImageView) findView(R.id.ivAdd);
        rlFunction = (RelativeLayout) findView(R.id.rlFunction);
        tvSend = (TextView) findView(R.id.tvSend);
        ptrLayout = (PtrFrameLayout) findView(R.id.ptrLayout);
        // The header is registered both as the pull view and as a UI handler so it follows the
        // pull and refresh states.
        ChatHeader header = new ChatHeader(this);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setEnabled(true);

        GlobalOnItemClickManagerUtils.getInstance(this).attachToEditText(edtMessage);
    }

    @Override
    protected void initData() {
        rvChat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets the presenter's message list and avatar URL; the later
        // notifyDataSetChanged calls redraw it after the presenter changes that list.
        rvChat.setAdapter(new ChatAdapter(getPresenter().getMessageList(), getPresenter().getAvatarUrl()) {
            @Override
            public void retrySend(Message message) {
                // After the user confirms a retry, the failed message is deleted and a fresh copy
                // from MessageFactory is sent, so only one entry for it stays in the list.
                BaseDialog.DialogContent content = new BaseDialog.DialogContent("取消", "确定").setContent("是否重发？");
                RemindDialog.show(ChatActivity.this, content).setOnDialogRightListener(() -> {
                    getPresenter().deleteMessage(message);
                    getPresenter().sendMessage(MessageFactory.createNewMessage(message));
                });
            }

            @Override
            public void deleteMessage(Message message) {
                BaseDialog.DialogContent content = new BaseDialog.DialogContent("取消", "确定").setContent("是否删除？");
                RemindDialog.show(ChatActivity.this, content).setOnDialogRightListener(() -> {
                    getPresenter().deleteMessage(message);
                });
            }
        });
        initMessageData();
    }

    /**
     * Also run after returning from history: init, then a history page, then new messages, then
     * the dialog state, whose answer reaches setDialogLabel.
     */
    private void initMessageData() {
        getPresenter().init();
        getPresenter().requestHistoryMessage();
        getPresenter().requestMessage();
        getPresenter().requestIsMydialog();
    }

    @Override
    protected void setListener() {
        // Pulling down asks for an older page of history; loadMoreComplete ends the refresh and
        // decides whether more pulls are allowed.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().requestHistoryMessage();
            }
        });
        // Each click builds a new ChatFunctionView: if the panel is hidden it animates in, if the
        // grid is open it animates out, and if the emotion panel is open the grid replaces it at
        // once and ivAdd rotates.
        ClickView(ivAdd).subscribe(aVoid -> {
            KeyboardUtils.hideSoftInput(ChatActivity.this, edtMessage);
            ChatFunctionView functionView = new ChatFunctionView(ChatActivity.this);
            functionView.setIFunctionItemClickListener(ChatActivity.this);
            // Height 598 is scaled by AutoUtils against the screen height, and the emotion and
            // recorder panels use the same value.
            functionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(598)));
            if (!rlFunction.isShown()) {
                AnimUtil.addView(rlFunction, functionView, ivAdd);
            } else if (rlFunction.getChildAt(0) instanceof ChatFunctionView) {
                AnimUtil.removeView(rlFunction, ivAdd);
            } else if (rlFunction.getChildAt(0) instanceof ChatEmotionView) {
                rlFunction.removeAllViews();
                rlFunction.addView(functionView);
                ivAdd.startAnimation(AnimUtil.getRotateAnimation());
            }
        });
        // Same three cases as ivAdd, but the anchor is null so ivAdd does not rotate; replacing
        // the grid clears the rotation left on ivAdd.
        ClickView(ivEmotion).subscribe(aVoid -> {
            KeyboardUtils.hideSoftInput(ChatActivity.this, edtMessage);
            ChatEmotionView emotionView = new ChatEmotionView(ChatActivity.this);
            emotionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(598)));
            if (!rlFunction.isShown()) {
                AnimUtil.addView(rlFunction, emotionView, null);
            } else if (rlFunction.getChildAt(0) instanceof ChatFunctionView) {
                rlFunction.removeAllViews();
                ivAdd.clearAnimation();
                rlFunction.addView(emotionView);
            } else if (rlFunction.getChildAt(0) instanceof ChatEmotionView) {
                AnimUtil.removeView(rlFunction, null);
            }
        });
        // Touching the list closes the panel and the keyboard; returning false lets the
        // RecyclerView still scroll.
        rvChat.setOnTouchListener((v, event) -> {
            AnimUtil.removeView(rlFunction, ivAdd);
            KeyboardUtils.hideSoftInput(this, edtMessage);
            return false;
        });

        // Gaining focus raises the keyboard, so the panel is closed to avoid showing both.
        edtMessage.setOnCustomFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                AnimUtil.removeView(rlFunction, ivAdd);
            }
        });

        // The keyboard's send action sends the current text and clears the field; returning false
        // leaves default editor handling in place.
        edtMessage.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                TextMessage message = new TextMessage();
                message.setContent(edtMessage.getText().toString());
                getPresenter().sendMessage(message);
                edtMessage.setText("");
            }
            return false;
        });

        // When the input or the panel changes layout, for example as the keyboard or panel opens,
        // the list jumps to the last message; the size check avoids scrolling to -1 on an empty
        // list.
        edtMessage.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (getPresenter().getMessageList().size() > 0) {
                rvChat.scrollToPosition(getPresenter().getMessageList().size() - 1);
            }
        });

        rlFunction.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (getPresenter().getMessageList().size() > 0) {
                rvChat.scrollToPosition(getPresenter().getMessageList().size() - 1);
            }
        });

        // Empty text shows the add button and any text shows the send button, so at most one of
        // the two is visible.
        RxTextView.textChanges(edtMessage)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (TextUtils.isEmpty(charSequence)) {
                        tvSend.setVisibility(View.GONE);
                        ivAdd.setVisibility(View.VISIBLE);
                    } else {
                        tvSend.setVisibility(View.VISIBLE);
                        ivAdd.setVisibility(View.GONE);
                    }
                });
        // The filter drops clicks while the field is empty, so no blank text message is built from
        // this button.
        ClickView(tvSend).filter(aVoid -> !TextUtils.isEmpty(edtMessage.getText().toString()))
                .subscribe(aVoid -> {
                    TextMessage message = new TextMessage();
                    message.setContent(edtMessage.getText().toString());
                    getPresenter().sendMessage(message);
                    edtMessage.setText("");
                });

        ptrLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            ptrLayout.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.height();
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
        });
    }

    /**
     * Always redraws; scrolls to the newest message only on the first load, and only when that
     * list is not empty.
     */
    public void refreshMessages(boolean isFirst, List<Message> messageList) {
        rvChat.getAdapter().notifyDataSetChanged();
        if (!isFirst || messageList.size() <= 0) {
            return;
        }
        rvChat.scrollToPosition(messageList.size() - 1);
    }

    /**
     * size is the count of newly loaded history messages; fewer than Constant.PAGE_SIZE means no
     * more pages, so pull-to-refresh is turned off.
     */
    public void loadMoreComplete(int size, List<Message> refreshList) {
        if (ptrLayout.isRefreshing()) {
            ptrLayout.refreshComplete();
        }
        ptrLayout.setEnabled(size < Constant.PAGE_SIZE ? false : true);

        LinearLayoutManager layoutManager = (LinearLayoutManager) rvChat.getLayoutManager();
        // Visible row span minus one, read before notifyDataSetChanged so it reflects the rows
        // shown before the update.
        int size2 = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
        if (size2 > 0) {
            size2--;
        }
        // 刷新
        rvChat.getAdapter().notifyDataSetChanged();
        // 如果刷新数量为0 , 直接return
        if (size == 0) {
            return;
        }
        // Example: size 20, rows 0 to 8 visible gives size2 7; with 35 messages it scrolls to 27,
        // but with 25 messages, since 25 <= 27, it scrolls to 19, the last row of the new page.
        rvChat.scrollToPosition(refreshList.size() <= size + size2 ? size - 1 : size + size2);
    }


    @Override
    public void gallery() {
        // RxPermissions emits true only when all requested permissions are granted; the chain is
        // dropped on DESTROY.
        new RxPermissions(this)
                .request(Constant.CAMERA_STORAGE)
                .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    if (granted) {
                        // Single-pick mode, so the first returned media path becomes the image
                        // message.
                        RxPicker.of()
                                .single(true)
                                .start(this)
                                .subscribe(localMedias -> {
                                    ImageMessage message = new ImageMessage();
                                    message.setMediaPath(localMedias.get(0).getPath());
                                    getPresenter().sendMessage(message);
                                });
                    } else {
                        DialogUtil.showPermissionDialog(this, "相册或存储");
                    }
                });
    }

    @Override
    public void takePhoto() {

        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    if (granted) {
                        // The recorder gets the customer id as a string and replies through
                        // REQUEST_CODE_VIDEO, handled in onActivityResult.
                        LaunchUtil.launchActivity(ChatActivity.this, ChatRecorderActivity.class, ChatRecorderActivity.buildBundle(Integer.toString(getPresenter().getConversation().mCustomerId)), REQUEST_CODE_VIDEO);
                        ActivityAnimation.AnimFromBottom(ChatActivity.this);
                    } else {
                        DialogUtil.showPermissionDialog(this, "相册、存储或录音");
                    }
                });
    }

    @Override
    public void voice() {
        KeyboardUtils.hideSoftInput(this, edtMessage);
        // Only microphone access is needed; when granted, a ChatRecorderView fills the bottom
        // panel.
        new RxPermissions(this)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    if (granted) {
                        ChatRecorderView recorderView = new ChatRecorderView(ChatActivity.this) {
                            @Override
                            public void onStop(long time, String cacheFilePath) {
                                super.onStop(time, cacheFilePath);
                                // time is divided by 1000 with integer division, so 999 gives 0
                                // and is rejected while 1500 gives 1 and is sent.
                                if (time / 1000 < 1) {
                                    ToastUtil.showToast("说话时间太短");
                                    return;
                                }
                                VoiceMessage message = new VoiceMessage();
                                message.setMediaPath(cacheFilePath);
                                getPresenter().sendMessage(message);
                            }

                            @Override
                            public void cancel() {
                                // Cancelling hides the panel without sending anything.
                                AnimUtil.displayView(false, rlFunction);
                            }
                        };
                        // The recording is written to a cache file that UserManager picks for this
                        // customer id.
                        recorderView.setCacheFilePath(UserManager.getInstance().getCurCacheFile(Integer.toString(getPresenter().getConversation().mCustomerId)));
                        recorderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(598)));
                        AnimUtil.addView(rlFunction, recorderView, ivAdd);
                    } else {
                        DialogUtil.showPermissionDialog(this, "录音");
                    }
                });
    }

    @Override
    public void sendCoupon() {
        // CouponSearchActivity is opened with false; its pick comes back through COUPON_ID_REQUEST
        // and RESULT_COUPONS_SELECTOR.
        LaunchUtil.launchActivity(ChatActivity.this, CouponSearchActivity.class,
                CouponSearchActivity.buildBundle(false), COUPON_ID_REQUEST);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent event) {
        // event.data is cast twice to reach Observable<Response>, and each Response.data is then
        // cast to Message.
        Observable<Response> messageObservable = (Observable<Response>) (Observable<?>) event.data;
        messageObservable.map(messageResponse -> (Message) messageResponse.data)
                .filter(message -> {
                    if (message.getCustomerId() != getPresenter().getConversation().mCustomerId) {
                        // Text messages show their content; image, video, voice and coupon
                        // messages show a fixed label, and any other type falls back to its
                        // content.
                        String text = message.getMsgType() == MessageType.TEXT.value ?
                                (message.getContent()) :
                                message.getMsgType() == MessageType.IMAGE.value ? "[图片]" :
                                        message.getMsgType() == MessageType.VIDEO.value ? "[视频]" :
                                                message.getMsgType() == MessageType.VOICE.value ? "[语音]" :
                                                        message.getMsgType() == MessageType.COUPON.value ? "[积客消息]" : message.getContent();

                        // The notification payload is the push response event.data emits, serialized with Gson.
                        GTReceiverService.showNotification(this, "你收到了一条消息", text, new Gson().toJson(event.data.toBlocking().first()));
                    }
                    // Returns true only for the open conversation's customer id, so notified
                    // messages never reach the presenter here.
                    return message.getCustomerId() == getPresenter().getConversation().mCustomerId;
                })
                .filter(c -> !isExist(c.getMsgId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(c -> {
                    getPresenter().addMessage(c);
                    getPresenter().setMsgRead(c.getMsgId());
                });
    }

    /**
     * 本地数据库中是否已有该消息
     */
    private Boolean isExist(String msgId) {
        Message message = SQLite.select().from(Message.class).where(Message_Table.MsgId.eq(msgId)).querySingle();
        return message != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == RESULT_OK) {
            String mediaPath = data.getStringExtra("videoPath");
            AbsMessage message;
            // The recorder returns one path under "videoPath" for both kinds; isVideo chooses
            // VideoMessage or ImageMessage, and the same path serves as thumbnail and media.
            if (data.getBooleanExtra("isVideo", false)) {
                message = new VideoMessage();
            } else {
                message = new ImageMessage();
            }
            message.setThumbMediaPath(mediaPath);
            message.setMediaPath(mediaPath);
            getPresenter().sendMessage(message);
        }
        if (requestCode == REQUEST_CODE_HISTORY && resultCode == RESULT_OK) {
            // History may have changed the stored messages, so the list is cleared and the full
            // load sequence runs again.
            getPresenter().clearMessage();
            initMessageData();
        }
        if (requestCode == COUPON_ID_REQUEST && resultCode == RESULT_COUPONS_SELECTOR) {
            // A coupon needs the customer's openId, so a blank one stops here with a toast and
            // nothing is sent.
            if (TextUtils.isEmpty(getPresenter().getConversation().mOpenId.trim())) {
                ToastUtil.showLongToast(this, "该用户没有绑定微信!");
                return;
            }
            CouponDetail.CouponItem couponItem = (CouponDetail.CouponItem) data.getSerializableExtra("coupon_data");
            CouponSetInfo couponSetInfo = new CouponSetInfo();
            couponSetInfo.mCouponSetID = couponItem.mId;
            // The coupon set is sent for one user, the current customer, pairing their id with
            // their openId.
            couponSetInfo.mUser.add(new CouponSetInfo.CouponUser(getPresenter().getConversation().mCustomerId,
                    getPresenter().getConversation().mOpenId));

            // The serialized CouponSetInfo travels as the message's JSON, while the display fields
            // are copied from the picked coupon.
            String couponJsonStr = new Gson().toJson(couponSetInfo, new TypeToken<CouponSetInfo>() {
            }.getType());

            CouponMessage couponMessage = new CouponMessage();
            couponMessage.setJsonStr(couponJsonStr);
            couponMessage.setCouponName(couponItem.mCouponName);
            couponMessage.setCouponPrice(couponItem.mCouponPrice);
            couponMessage.setValid(couponItem.mValid);
            couponMessage.setValidType(couponItem.mValidType);
            couponMessage.setStartTime(couponItem.mStartTime);
            couponMessage.setStopTime(couponItem.mStopTime);
            getPresenter().sendMessage(couponMessage);
        }
    }

    @Override
    public void finish() {
        // The user's own messages still at CODE_LOADING are set to CODE_FAIL and saved with
        // update(), so a later load shows them as failed.
        Observable.from(getPresenter().getMessageList())
                .filter(message -> message.isSelf())
                .filter(message -> message.getStatus() == Message.CODE_LOADING)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    message.setStatus(Message.CODE_FAIL);
                    message.update();
                }, throwable -> {
                    // super.finish() runs only in onCompleted, after every update; if an update
                    // throws, the error is shown and this call does not finish the activity.
                    showError(throwable);
                }, () -> super.finish());
    }

    @Override
    protected void onPause() {
        // Closes the bottom panel on pause so it is not left open when the screen comes back.
        super.onPause();
        if (rlFunction != null) {
            AnimUtil.removeView(rlFunction, ivAdd);
        }
    }

    @Override
    public StatusBarValue getStatusBar() {
        // Content is laid out below the title bar with a white status bar, matching the white
        // title bar.
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }
}
