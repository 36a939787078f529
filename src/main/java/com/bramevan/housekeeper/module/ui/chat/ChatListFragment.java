/*
 * Shows the customer conversation list as a pull-down-refreshed RecyclerView and switches it
 * between a normal mode and a selection mode. In normal mode, tapping a row opens the chat or the
 * customer profile. The presenter's canSelect flag picks the mode, and each checkbox toggle keeps
 * two presenter maps in step, both keyed by customer id: the selected conversations and the
 * CouponUser entries. The batch top, delete and coupon buttons act on those maps, and the coupon
 * picker's result returns through onActivityResult, which builds the messages and passes them to
 * the presenter. The list reloads on resume, on becoming visible and on each EventBus
 * MessageEvent; registration happens in onCreate and removal in onDestroy.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.MessageEvent;
import com.bramevan.housekeeper.data.model.AbsMessage;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.CouponDetail;
import com.bramevan.housekeeper.data.model.CouponMessage;
import com.bramevan.housekeeper.data.model.CouponSetInfo;
import com.bramevan.housekeeper.data.model.MessageType;
import com.bramevan.housekeeper.module.adapter.CommonQuickAdapter;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.utils.AnimUtil;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;
import com.zt.baseapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter type comes from this annotation, and IKeyDown lets the host hand back-key presses
 * to onKeyBackPresss so selection mode can be left before the screen closes.
 */
@RequiresPresenter(ChatListPresenter.class)
public class ChatListFragment extends BaseListFragment<Conversation, ChatListPresenter> implements IKeyDown {
    private LinearLayout  llbottom;
    private RelativeLayout rlCheckAll;
    /**
     * checkboxMydialog sits in the list header and checkboxEmpty in the empty layout; their
     * listeners copy each other's state so the filter looks the same whichever view is shown.
     */
    private CheckBox checkAll, checkboxMydialog, checkboxEmpty;
    private LinearLayout llNetwork;
    private TextView     tvToTop, tvDelete, tvSendCoupon, tvSearch;
    private RelativeLayout rlStatusBar;
    /**
     * Inflated in initView, attached in getListAdapter, removed when selection mode opens and
     * added back when it closes.
     */
    private View headView;
    private CommonQuickAdapter baseQuickAdapter;

    /**
     * Passed when launching the coupon search screen, and matched in onActivityResult to recognise
     * that screen's answer.
     */
    private static final int COUPON_ID_REQUEST = 0x2161;  // 发送优惠卷结果

    /**
     * Toggles the box first, then copies its new state into the item and into both presenter maps.
     * Because the maps are keyed by mCustomerId, a second row with the same id overwrites the
     * first entry rather than adding one. The label counts getSelectedChat(); for example,
     * selecting two rows shows "已选(2)".
     */
    private void doCheck(CheckBox check, Conversation conversation) {
        check.toggle();
        if (check.isChecked()) {
            conversation.isSelected = true;
            getPresenter().put(conversation.mCustomerId, conversation);
            getPresenter().getSelectUsers().put(conversation.mCustomerId, new CouponSetInfo.CouponUser(conversation.mCustomerId,conversation.mOpenId));
        } else {
            conversation.isSelected = false;
            getPresenter().getSelectUsers().remove(conversation.mCustomerId);
            getPresenter().remove(conversation.mCustomerId);
        }
        checkAll.setText(new StringBuffer("已选(").append(getPresenter().getSelectedChat().size()).append(")"));
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.Adapter getListAdapter(List<Conversation> mDatas) {
        // convert runs on every bind, so click listeners and visibility follow canSelect as it
        // stands at bind time; this is why mode switches call notifyDataSetChanged afterwards.
        baseQuickAdapter=new CommonQuickAdapter<Conversation, BaseViewHolder>(R.layout.item_chat_list, mDatas) {

            @Override
            @SuppressWarnings("unchecked")
            protected void convert(BaseViewHolder helper , Conversation item) {
                // Pinned conversations get a tinted background and the others get white.
                helper.setBackgroundColor(R.id.rlWrap,item.mIsTop? Color.parseColor("#eaf0fd"): Color.WHITE);

                CheckBox checkBox = (CheckBox) helper.getView(R.id.checkbox);
                ((SwipeMenuLayout) helper.getView(R.id.swipeMenu)).quickClose();
                RelativeLayout rlCheckbox = (RelativeLayout) helper.getView(R.id.rlCheckbox);
                // In selection mode, the avatar, the checkbox area and the row body all toggle
                // selection, and time, pin and delete are hidden.
                if (getPresenter().canSelect) {
                    //选择框模式下,不允许跳转，且左侧按钮出现
                    rlCheckbox.setVisibility(View.VISIBLE);
                    helper.setOnClickListener(R.id.ivHead, view -> {
                        doCheck(checkBox, item);
                    });
                    helper.setGone(R.id.tvTime,false);
                    helper.setGone(R.id.tvCancelTop,false);
                    helper.setGone(R.id.tvDelete,false);
                    // Does the same work as doCheck inline: the toggle, both maps and the label
                    // count.
                    helper.setOnClickListener(R.id.rlCheckbox, view -> {
                        checkBox.toggle();
                        if (checkBox.isChecked()) {
                            item.isSelected = true;
                            getPresenter().put(item.mCustomerId, item);
                            getPresenter().getSelectUsers().put(item.mCustomerId,new CouponSetInfo.CouponUser(item.mCustomerId,item.mOpenId));
                        } else {
                            item.isSelected = false;
                            getPresenter().getSelectUsers().remove(item.mCustomerId);
                            getPresenter().remove(item.mCustomerId);
                        }
                        checkAll.setText(new StringBuffer("已选(").append(getPresenter().getSelectedChat().size()).append(")"));
                    });
                    helper.setOnClickListener(R.id.rlChatView, (v) -> doCheck(checkBox,item));
                } else {
                    //不可选择模式下，根据点击的不同部分显示信息
                    helper.setOnClickListener(R.id.ivHead, view -> LaunchUtil.launchActivity(getContext(), CustomerShowInfoActivity.class, CustomerShowInfoActivity.buildBundle(item.mCustomerId)));
                    // Normal mode shows time, pin and delete again, hides the checkbox column,
                    // opens the profile from the avatar and opens the chat from the row body.
                    helper.setGone(R.id.tvTime,true);
                    helper.setGone(R.id.tvCancelTop,true);
                    helper.setGone(R.id.tvDelete,true);
                    rlCheckbox.setVisibility(View.GONE);
                    helper.setOnClickListener(R.id.rlChatView, v -> LaunchUtil.launchActivity(getActivity(), ChatActivity.class, ChatActivity.buildBundle(1, item)));
                }
                // Rows are recycled, so the box is set from item.isSelected on every bind; with no
                // checked-change listener attached, this triggers no selection logic.
                checkBox.setChecked(item.isSelected);

                //显示会话头像 根据状态变为灰度
                if (item.mIsDialoging)
                    UiUtil.setRoundImage((ImageView) helper.getView(R.id.ivHead), item.mUserAvatar, R.drawable.ic_chat_default, AutoUtils.getPercentWidthSize(12));
                else
                    UiUtil.setGrayImage((ImageView) helper.getView(R.id.ivHead), item.mUserAvatar, R.drawable.ic_chat_default_gray, AutoUtils.getPercentWidthSize(12));
                // Counts above 99 are capped as text; for example, 150 shows "99+" and 7 shows
                // "7".
                helper.setText(R.id.tvNum, String.valueOf((item.mUnreadMsgNum > 99) ? "99+" : item.mUnreadMsgNum));
                // The badge is hidden only when the unread count is exactly zero.
                helper.getView(R.id.tvNum).setVisibility(item.mUnreadMsgNum != 0 ? View.VISIBLE : View.GONE);
                // Joins car number, name and nickname with "/".
                helper.setText(R.id.tvName, new StringBuilder(item.mUserCarNO).append("/").append(item.mUserName).append("/").append(item.mUserNickName).toString());
                // Text messages show their content, image, video, voice and coupon messages show a
                // bracketed label, and any other type falls back to the raw last message.
                helper.setText(R.id.tvMessage, item.getMsgType() == MessageType.TEXT ? item.mLastestMsg : item.getMsgType() == MessageType.IMAGE ? "[图片]" : item.getMsgType() == MessageType.VIDEO ? "[视频]" : item.getMsgType() == MessageType.VOICE ? "[语音]" : item.getMsgType() == MessageType.COUPON ? "[积客消息]" : item.mLastestMsg);
                // mTime is parsed as a double and cut to a long, so a value with a fraction or an
                // exponent is accepted, while a non-numeric string throws NumberFormatException.
                helper.setText(R.id.tvTime, ChatUtils.getFriendlyTimeSpanByNow((long) Double.parseDouble(item.mTime)));
                // Deletes only this one conversation; the batch delete below goes through
                // setOpration with the selected map.
                helper.setOnClickListener(R.id.tvDelete, view -> getPresenter().delConversation(item, SetType.SET_DELETE));
                helper.setText(R.id.tvCancelTop, item.mIsTop ? "取消置顶" : "置顶");
                // Sends the opposite of the current pin state, so the button works as a toggle.
                helper.setOnClickListener(R.id.tvCancelTop, view -> {
                    if (item.mIsTop)
                        getPresenter().setOpration(item.mCustomerId, item.mOpenId,SetType.UNSET_TOP);
                    else getPresenter().setOpration(item.mCustomerId, item.mOpenId,SetType.SET_TOP);
                });
            }
        };
        // The header is part of the adapter, so the mode switches below add or remove it rather
        // than hiding it.
        baseQuickAdapter.setHeaderView(headView);
        return baseQuickAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_list;
    }

    @Override
    protected void initData() {
    }

    /**
     * Reloads every time the fragment comes back to the foreground, without forcing the loading
     * view.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestRefreshData(false);
    }

    /**
     * Acts only on COUPON_ID_REQUEST with result code 597, reading the chosen coupon from the
     * "coupon_data" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COUPON_ID_REQUEST) {
            if (resultCode == 597) {
                // 发送优惠卷
                List<AbsMessage> abMessages = new ArrayList<>();
                CouponDetail.CouponItem detail = (CouponDetail.CouponItem) data.getSerializableExtra("coupon_data");
                // One CouponSetInfo carries the coupon set id and the users who will get it.
                CouponSetInfo couponSetInfo = new CouponSetInfo();
                couponSetInfo.mCouponSetID = detail.mId;

                // Builds one CouponMessage per selected user by copying the coupon fields from the
                // detail.
                for (CouponSetInfo.CouponUser couponUser : getPresenter().getSelectUsers().values()) {
                    CouponMessage message = new CouponMessage();
                    message.setCouponName(detail.mCouponName);
                    message.setCouponPrice(detail.mCouponPrice);
                    message.setValid(detail.mValid);
                    message.setValidType(detail.mValidType);
                    message.setStartTime(detail.mStartTime);
                    message.setStopTime(detail.mStopTime);
                    message.setCustomerId(couponUser.mCustomerId);
                    // The creation time is stored in whole seconds as a string.
                    message.setCreateTime(Long.toString(System.currentTimeMillis() / 1000));
                    // Users with an empty or null openId are skipped entirely: they get no message
                    // and are not added to mUser.
                    if (!TextUtils.isEmpty(couponUser.mopenId))  //只发给有openId的用户
                    {
                        abMessages.add(message);
                        couponSetInfo.mUser.add(couponUser);
                    }
                }

                // The whole set is serialized to JSON and sent as one carrier message, together
                // with the per-user message list.
                String jsonStr = new Gson().toJson(couponSetInfo, (new TypeToken<CouponSetInfo>() {
                }).getType());
                CouponMessage message = new CouponMessage();
                message.setJsonStr(jsonStr);
                getPresenter().sendMessage(message, abMessages);
            }
        }
    }

    /**
     * Also reloads when the fragment becomes the visible page, since onResume alone may not run on
     * a page switch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            requestRefreshData(false);
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        // The list height is set to WRAP_CONTENT, and tapping the refresh layout closes whichever
        // swipe menu the library has cached as open.
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setVerticalScrollBarEnabled(false);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setLayoutParams(layoutParams);
        getRefreshLayout().setBackgroundColor(Color.WHITE);
        getRefreshLayout().setOnClickListener(view -> {
            if (SwipeMenuLayout.getViewCache() != null) {
                SwipeMenuLayout.getViewCache().quickClose();
            }
        });
    }

    @Override
    protected void initView() {
        llNetwork = (LinearLayout) this.findView(R.id.llNetwork);
        tvToTop = (TextView) this.findView(R.id.tvToTop);
        tvDelete = (TextView) this.findView(R.id.tvDelete);
        tvSendCoupon = (TextView) this.findView(R.id.tvSendCoupon);
        tvToTop.setSelected(false);
        tvDelete.setSelected(false);
        tvSendCoupon.setSelected(false);

        rlCheckAll = (RelativeLayout) this.findView(R.id.rlCheckAll);
        checkAll = (CheckBox) this.findView(R.id.checkAll);
        llbottom = (LinearLayout) this.findView(R.id.llbottom);
        rlStatusBar = (RelativeLayout) this.findView(R.id.rlStatusBar);
        // The status bar spacer is sized to the device's status bar height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(getContext());
        rlStatusBar.setLayoutParams(layoutParams);
        // Inflated with no parent and then scaled by AutoUtils, so the header matches the rest of
        // the auto-layout screen.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.include_chat_head, null);
        AutoUtils.auto(headView);
        checkboxMydialog = (CheckBox) headView.findViewById(R.id.checkboxMydialog);
        tvSearch=(TextView)headView.findViewById(R.id.tvSearch);
    }

    @Override
    public OnLoadingAndRetryListener getLoadingAndRetryListener() {
        // Retry forces a visible reload, and the empty page gets its own filter checkbox and
        // search link.
        return new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                requestRefreshData(true);
            }


            @Override
            public int generateEmptyLayoutId() {
                return R.layout.chat_loading_empty;
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                checkboxEmpty=(CheckBox)emptyView.findViewById(R.id.checkboxMydialog);
                // Mirroring stops after one hop because CompoundButton notifies only on a real
                // change. However, setting checkboxMydialog runs that box's listener too, so one
                // toggle here reaches setMyDialoging and requestListData through both listeners.
                checkboxEmpty.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    checkboxMydialog.setChecked(isChecked);
                    getPresenter().setMyDialoging(isChecked);
                    getPresenter().requestListData(true);
                });
                ClickView(emptyView.findViewById(R.id.tvSearch)).subscribe(view -> LaunchUtil.launchActivity(getActivity(), ConversationSearchActivity.class));
            }
        };
    }

    /**
     * Runs on the main thread, and any incoming message reloads the whole list instead of updating
     * one row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    //收到新消息
    public void onReceiveMessage(MessageEvent event) {
        getPresenter().requestListData(true);
    }

    @Override
    protected void setListener() {
        // Called when selection changes what the batch buttons may do; the update is posted to the
        // UI thread before the three buttons are touched.
        ViewEnableAdapter.getInstance().init(new ViewEnableAdapter.OnViewEnableListener() {
            @Override
            public void onMapChanged(boolean enableDel, boolean enableCoupon, boolean enableTop) {
                getActivity().runOnUiThread(() -> {
                    setCanSelected(enableDel, tvDelete);
                    setCanSelected(enableCoupon, tvSendCoupon);
                    setCanSelected(enableTop, tvToTop);
                });
            }
        });
        // Tapping the header closes any open swipe menu.
        ClickView(headView).subscribe(view -> {
            if (SwipeMenuLayout.getViewCache() != null) {
                SwipeMenuLayout.getViewCache().quickClose();
            }
        });
        checkAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setAllConversationCheck(isChecked);
        });
        checkboxMydialog.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkboxEmpty.setChecked(isChecked);
            getPresenter().setMyDialoging(isChecked);
            getPresenter().requestListData(true);
        });
        ClickView(llNetwork).subscribe(view -> startActivity(new Intent(Settings.ACTION_SETTINGS)));

        ClickView(tvSearch).subscribe(view -> LaunchUtil.launchActivity(getActivity(), ConversationSearchActivity.class));

        //发送优惠卷
        ClickView(R.id.tvSendCoupon).filter(view->getPresenter().getSelectUsers().size()>0)
                .subscribe(view -> LaunchUtil.launchActivity(getActivity(), CouponSearchActivity.class, CouponSearchActivity.buildBundle(false), COUPON_ID_REQUEST));
        ClickView(R.id.ivEdit).subscribe(view -> {
            showSelectedWindow();
        });
        // Cancel clears every selection before leaving selection mode.
        ClickView(R.id.tvCancel).subscribe(view -> {
            setAllConversationCheck(false);
            hiddenSelectedWindow();
        });
        // Pinning with nothing selected shows a toast instead of calling the presenter.
        ClickView(tvToTop)
                .filter(view -> {
                    if (getPresenter().getSelectedChat() == null || getPresenter().getSelectedChat().size() == 0) {
                        ToastUtil.showLongToast(getContext(), "请选择对话!");
                        return false;
                    } else
                        return true;
                })
                .subscribe(view -> getPresenter().setOpration(getPresenter().getSelectedChat(), SetType.SET_TOP));
        // Delete has the same empty-selection check and then asks for confirmation; only the
        // right-hand "删除" button runs the batch delete.
        ClickView(tvDelete)
                .filter(view -> {
                    if (getPresenter().getSelectedChat() == null || getPresenter().getSelectedChat().size() == 0) {
                        ToastUtil.showLongToast(getContext(), "请选择对话!");
                        return false;
                    } else
                        return true;
                })
                .subscribe(view -> {
                    BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent("取消", "删除").setContent("确认从列表上删除这些对话吗？\n删除后，如果要发起会话，可以到客户资料中点击对话图标开启。");
                    RemindDialog.show(getContext(), dialogContent).setOnDialogRightListener(() -> getPresenter().setOpration(getPresenter().getSelectedChat(), SetType.SET_DELETE));
                });
    }


    /**
     * Applies one state to every loaded conversation and to both maps, then redraws all rows so
     * the checkboxes match. For example, with 12 loaded rows, checking all shows "已选(12)".
     */
    public void setAllConversationCheck(boolean isCheck) {
        for (Conversation mCard : getPresenter().mDataList) {
            mCard.isSelected = isCheck;
            if (isCheck){
                getPresenter().getSelectUsers().put(mCard.mCustomerId, new CouponSetInfo.CouponUser(mCard.mCustomerId,mCard.mOpenId));
                getPresenter().put(mCard.mCustomerId, mCard);
            }else{
                getPresenter().getSelectUsers().remove(mCard.mCustomerId);
                getPresenter().remove(mCard.mCustomerId);
            }
        }
        checkAll.setText(new StringBuffer("已选(").append(getPresenter().getSelectedChat().size()).append(")"));
        getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    /**
     * Clears any leftover selection, disables pull-to-refresh and swaps the home tab bar for the
     * bottom action bar. canSelect is set before the redraw so that convert binds rows in
     * selection mode.
     */
    public void showSelectedWindow() {
        getRefreshLayout().setEnabled(false);
        getPresenter().clear();
        getPresenter().getSelectUsers().clear();
        rlCheckAll.setVisibility(View.VISIBLE);
        AnimUtil.displayView(true, llbottom);
        AnimUtil.displayView(false, getActivity().findViewById(R.id.llHomePageTab));
        getPresenter().canSelect=true;
        baseQuickAdapter.removeHeaderView(headView);
        getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    /**
     * Reverses showSelectedWindow and resets the label. If checkAll was checked, unchecking it
     * here fires its listener, which runs setAllConversationCheck(false) again.
     */
    public void hiddenSelectedWindow() {
        getRefreshLayout().setEnabled(true);
        getPresenter().clear();
        getPresenter().getSelectUsers().clear();
        rlCheckAll.setVisibility(View.INVISIBLE);
        AnimUtil.displayView(false, llbottom);
        AnimUtil.displayView(true, getActivity().findViewById(R.id.llHomePageTab));
        getPresenter().canSelect=false;
        baseQuickAdapter.addHeaderView(headView);
        getRecyclerView().getAdapter().notifyDataSetChanged();
        checkAll.setText(new StringBuffer("已选(0)"));
        checkAll.setChecked(false);
    }

    /**
     * The network banner is hidden only when a load succeeds and the device reports a connection.
     */
    @Override
    public void showListItems(boolean isFirstPage, List<Conversation> retList) {
        super.showListItems(isFirstPage, retList);
        if (Utils.isNetworkAvailable(getContext()))
            llNetwork.setVisibility(View.GONE);
    }

    /**
     * Any running refresh animation is ended first. When page equals 65793, the banner is shown
     * and the current data is shown again instead of the retry page; any other value gets the base
     * error handling and a hidden banner.
     */
    @Override
    public void showLoadingRetry(int page, String errMsg) {
        if (getRefreshLayout() != null && getRefreshLayout().isRefreshing())
            getRefreshLayout().refreshComplete();
        if (page == 65793) {
            llNetwork.setVisibility(View.VISIBLE);
            showListItems(getPresenter().mPageId == 1, getPresenter().mDataList);
        } else {
            super.showLoadingRetry(page, errMsg);
            llNetwork.setVisibility(View.GONE);
        }
    }
    /**
     * Enabled and selected are always set together, so each batch button's clickability and look
     * stay in step.
     */
    private void setCanSelected(boolean enable, View tv) {
        tv.setEnabled(enable);
        tv.setSelected(enable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * @return 列表加载的viewStub控件
     */
    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    /**
     * The list only refreshes by pulling down and has no load-more paging.
     */
    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * Returns true to consume the back press while in selection mode, after clearing the selection
     * and leaving the mode; otherwise it returns false so the host handles the key.
     */
    @Override
    public boolean onKeyBackPresss() {
        if (getPresenter().canSelect) {
            setAllConversationCheck(false);
            hiddenSelectedWindow();
            return true;
        }
        return false;
    }
}
