/*
 * Shows a searchable list of locally stored conversations, with a panel of past search keywords
 * shown as tags. The activity reads a parent id and title from the launching Intent and hands the
 * id to ConversatoinSearchPresenter, which holds the current keyword and the history list that the
 * tag adapter shares. Typing sets a temporary keyword after a 300 ms pause and refreshes the list.
 * Pressing Enter saves the keyword to history and then refreshes, while tapping a tag searches
 * with that stored keyword. Each row highlights the typed text, opens ChatActivity on click, and
 * sends delete or pin requests through the presenter from its swipe menu.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.onlynight.taglayout.library.TagLayout;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.MessageType;
import com.bramevan.housekeeper.module.adapter.TagAdapter;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 会话搜索界面
 */
@RequiresPresenter(ConversatoinSearchPresenter.class)
public class ConversationSearchActivity extends BaseListActivity<Conversation, ConversatoinSearchPresenter> {
    /**
     * Extra keys shared by buildBundle and getExtra; both sides must use the same constants or the
     * values read back as null.
     */
    private static final String KEY_FATHER_ID = "key_groupId";
    private static final String KEY_TITLE = "key_title";
    private String mTitle = "";
    private EditText etSearch;
    private TagLayout tagLayout;
    private TagAdapter mTagAdapter;
    private RelativeLayout rlSearch;

    /**
     * Builds the extras for launching this screen; getExtra reads them back under the same keys.
     */
    public static Bundle buildBundle(String fatherId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FATHER_ID, fatherId);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    @Override
    public void getExtra() {
        // getStringExtra returns null when the key is absent, and that null is then passed to
        // setFatherId over the presenter's "0" default.
        String fatherId = getIntent().getStringExtra(KEY_FATHER_ID);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        getPresenter().setFatherId(fatherId);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitleColor(R.color.black)
                .setTitle("搜索");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation_search;
    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Conversation> datas) {
        return new CommonAdapter<Conversation>(this, R.layout.item_chat_list, datas) {
            @Override
            protected void convert(ViewHolder holder, final Conversation item, int position) {
                // Pinned conversations get a light blue background, others white; both branches
                // set it because rows are recycled.
                holder.setBackgroundColor(R.id.rlWrap, item.mIsTop ? Color.parseColor("#eaf0fd") : Color.WHITE);
                CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
                SwipeMenuLayout swipeMenu = holder.getView(R.id.swipeMenu);
                // Swipe and checkbox state are reset on every bind so a recycled row never keeps
                // another screen's settings.
                swipeMenu.setSwipeEnable(true);
                checkBox.setVisibility(View.GONE);
                // Avatars of conversations with mIsDialoging set are drawn round in color; all
                // others are drawn through setGrayImage.
                if (item.mIsDialoging) {
                    UiUtil.setRoundImage((ImageView) holder.getView(R.id.ivHead), item.mUserAvatar, R.drawable.ic_chat_default, AutoUtils.getPercentWidthSize(12));
                } else {
                    UiUtil.setGrayImage((ImageView) holder.getView(R.id.ivHead), item.mUserAvatar, R.drawable.ic_chat_default, AutoUtils.getPercentWidthSize(12));
                }
                // Counts above 99 collapse to a label, so 150 shows "99+" and 5 shows "5"; a count
                // of 0 hides the badge entirely.
                holder.setText(R.id.tvNum, String.valueOf(item.mUnreadMsgNum > 99 ? "99+" : item.mUnreadMsgNum));
                holder.getView(R.id.tvNum).setVisibility(item.mUnreadMsgNum != 0 ? View.VISIBLE : View.GONE);
                // The title joins car number, name and nickname with slashes; the trimmed query is
                // colored wherever it appears, and since any string contains the empty string, an
                // empty box still goes through fillColor.
                String message = item.mUserCarNO + '/' + item.mUserName + '/' + item.mUserNickName;
                if (message.contains(etSearch.getText().toString().trim()))
                    holder.setText(R.id.tvName, StringFormatUtil.fillColor(ConversationSearchActivity.this, message, etSearch.getText().toString().trim(), R.color.dodgerblue));
                else holder.setText(R.id.tvName, message);
                MessageType msgType = item.getMsgType();
                // Media messages show a bracketed placeholder; TEXT and any unlisted type show the
                // raw last message.
                holder.setText(R.id.tvMessage, item.getMsgType() == MessageType.TEXT ? item.mLastestMsg : msgType == MessageType.IMAGE ? "[图片]" : msgType == MessageType.VIDEO ? "[视频]" : msgType == MessageType.VOICE ? "[语音]" :
                        msgType == MessageType.COUPON ? "[积客消息]" : item.mLastestMsg);
                holder.setOnClickListener(R.id.rlChatView, v -> {
                    LaunchUtil.launchActivity(ConversationSearchActivity.this, ChatActivity.class, ChatActivity.buildBundle(1, item));
                });
                // Delete and pin both go through the presenter's set request, which reloads the
                // list once it succeeds.
                holder.setOnClickListener(R.id.tvDelete, v -> getPresenter().setOpration(item.mOpenId, String.valueOf(item.mCustomerId), SetType.SET_DELETE));
                // The label and the click action follow mIsTop together: a pinned row offers unpin
                // and sends UNSET_TOP, otherwise SET_TOP.
                holder.setText(R.id.tvCancelTop, item.mIsTop ? "取消置顶" : "置顶");
                holder.setOnClickListener(R.id.tvCancelTop, v -> {
                    if (item.mIsTop)
                        getPresenter().setOpration(item.mOpenId, String.valueOf(item.mCustomerId), SetType.UNSET_TOP);
                    else getPresenter().setOpration(item.mOpenId, String.valueOf(item.mCustomerId), SetType.SET_TOP);
                });
            }
        };
    }

    @Override
    protected void initView() {
        etSearch = findView(R.id.etSearch);
        tagLayout = findView(R.id.tagLayout);
        rlSearch = findView(R.id.rlSearch);
        // Opens the keyboard on entry so the user can type straight away.
        KeyboardUtils.showSoftInput(this, etSearch);
    }

    @Override
    protected void initData() {
        // The adapter wraps the presenter's own list object; the presenter clears and refills that
        // same list, so notifyDataSetChanged in refreshLocalHistory is enough to redraw the tags.
        mTagAdapter = new TagAdapter(getPresenter().mHistoryKeys);
        tagLayout.setAdapter(mTagAdapter);
        getPresenter().showLocalHistory();
    }

    /**
     * Called by the presenter once the history query has refilled mHistoryKeys.
     */
    public void refreshLocalHistory() {
        mTagAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        // RxTextView emits the current text on subscribe, which skip(1) drops; debounce waits for
        // a 300 ms pause, so typing "ab" quickly triggers one search, and observeOn brings the
        // result back to the main thread because debounce emits off it.
        RxTextView.textChanges(etSearch)
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    // A blank box brings back the history panel instead of searching; text changes
                    // never write to history, only Enter does.
                    if (TextUtils.isEmpty(value.toString().trim())) {
                        ShowSearchView(true);
                    } else {
                        ShowSearchView(false);
                        getPresenter().setTempKeyword(value.toString().trim());
                        requestRefreshData(true);
                    }
                });
        tagLayout.setOnTagItemSelectedListener(new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean isSelected, int position, List<Integer> selectedArray) {
                // The presenter sets the keyword and reloads first, then the box shows it; that
                // setText also feeds the text-change stream above.
                getPresenter().searchInHistoryByIndex(position);
                etSearch.setText(getPresenter().getmKeyword());
                ShowSearchView(false);
                KeyboardUtils.hideSoftInput(ConversationSearchActivity.this);
            }

            @Override
            public void onCanNotSelectMore(boolean isSelected, int position, List<Integer> selectedArray) {

            }
        });
        // Enter is the only path that saves a keyword to history; returning false lets the
        // EditText still handle the key itself.
        etSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                searchCustomer(etSearch.getText().toString());
                KeyboardUtils.hideSoftInput(this, etSearch);
            }
            return false;
        });
        // Touching an empty box reopens history; returning false keeps normal focus and cursor
        // handling.
        etSearch.setOnTouchListener((v, event) -> {
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                ShowSearchView(true);//点击输入框，无输入内容则显示历史搜索view
            }
            return false;
        });
        ClickView(R.id.tvClearRecord).subscribe(v -> getPresenter().clearSearchHistory());//清除搜索历史
    }

    /**
     * 显示搜索历史或搜索页
     */
    private void ShowSearchView(boolean isShow) {
        // rlSearch is the history panel covering the results; showing it also reloads history from
        // the database so deletions and new keywords appear.
        rlSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow)
            getPresenter().showLocalHistory();
    }

    /**
     * 输入关键字点击确定之后，执行搜索
     */
    private void searchCustomer(String message) {
        // Trimming here means " ab " is saved and searched as "ab".
        message = message.trim();
        ShowSearchView(false);
        getPresenter().setKeyword(message);
        requestRefreshData(true);
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR).setStatusBarColor(R.color.white);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }


}
