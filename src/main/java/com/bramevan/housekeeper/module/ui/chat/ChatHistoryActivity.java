/*
 * Shows a conversation's saved messages one page at a time, with a page number field, previous and
 * next buttons and a load-more button. The Conversation arrives in the launch Bundle and is handed
 * to ChatHistoryPresenter in getExtra. setTotalCount sets up the page controls once a total is
 * known. Page changes from the buttons or from typed input are range-checked here and then passed
 * to refreshHistoryData, and the load-more button shows only on the last page.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.Message;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(ChatHistoryPresenter.class)
public class ChatHistoryActivity extends BaseListActivity<Message, ChatHistoryPresenter> {

    /**
     * The extra key shared by buildBundle and getExtra; launching through buildBundle keeps both
     * sides in agreement.
     */
    private static final String KEY_DATA = "key_data";

    private TextView tvTotalPage;
    private EditText edtCurIndex;
    private TextView tvLoadMore;

    public static Bundle buildBundle(Conversation conversation) {
        Bundle data = new Bundle();
        data.putSerializable(KEY_DATA, conversation);
        return data;
    }

    /**
     * Reads the Conversation placed by buildBundle and gives it to the presenter; if the extra is
     * absent, the presenter receives null.
     */
    @Override
    public void getExtra() {
        super.getExtra();
        Conversation conversation = (Conversation) getIntent().getSerializableExtra(KEY_DATA);
        getPresenter().setConversation(conversation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_history;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        super.initTitleBar(titleBarBuilder);
        // Confirming the dialog clears the records through the presenter and sets RESULT_OK, so
        // the launching screen can tell the history changed.
        titleBarBuilder.config(SimpleTitleBar.class)
                .setTitle("聊天记录")
                .setRightText("清空聊天记录")
                .setOnRightClickListener(v -> RemindDialog.show(this, new BaseDialog.DialogContent("取消", "确定")
                        .setContent("是否清空聊天记录"))
                        .setOnDialogRightListener(() -> {
                            getPresenter().clearChatRecord(edtCurIndex, tvTotalPage);
                            setResult(Activity.RESULT_OK);
                        }));
    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Message> list) {
        // The other party's avatar comes from the presenter; ChatHistoryAdapter reads the user's
        // own avatar itself.
        return new ChatHistoryAdapter(list, getPresenter().getAvatarUrl());
    }

    @Override
    protected void initView() {
        edtCurIndex = findView(R.id.edtCurIndex);
        tvTotalPage = findView(R.id.tvTotalPage);
        tvLoadMore = findView(R.id.tvLoadMore);
    }

    @Override
    public OnLoadingAndRetryListener getLoadingAndRetryListener() {
        return new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {

            }

            @Override
            public void setEmptyEvent(View view) {
                super.setEmptyEvent(view);
                ((TextView) view.findViewById(R.id.tvError)).setText("暂无聊天记录");
            }
        };
    }

    @Override
    public void showListItems(boolean isFirst, List<Message> list) {
        super.showListItems(isFirst, list);
        // An empty page needs no scroll; otherwise the list jumps to the top so a newly selected
        // page starts at its first message.
        if (list == null || list.size() == 0) {
            return;
        }
        getRecyclerView().scrollToPosition(0);
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        // Hides the keyboard opened by the page field on any touch of the list; returning false
        // leaves the touch to the RecyclerView so it still scrolls.
        recyclerView.setOnTouchListener((v, event) -> {
            KeyboardUtils.hideSoftInput(this);
            return false;
        });
    }

    /**
     * With zero pages, the field shows 0 and is locked and load-more is shown; otherwise the field
     * resets to page 1.
     */
    public void setTotalCount(int totalCount) {
        tvTotalPage.setText(Integer.toString(totalCount));
        tvLoadMore.setEnabled(true);
        if (totalCount == 0) {
            tvLoadMore.setVisibility(View.VISIBLE);
            edtCurIndex.setText(Integer.toString(totalCount));
            edtCurIndex.setEnabled(false);
        } else {
            edtCurIndex.setText("1");
            edtCurIndex.setEnabled(true);
        }
    }

    /**
     * 切换某一页面时，是否显示底部加载按钮
     *
     * @param tvLoadMore 加载按钮
     * @param curIndex   当前页面
     */
    public void isShowTvLoad(TextView tvLoadMore, int curIndex) {
        // Compares against the presenter's totalPage, not the count shown in tvTotalPage. Example:
        // with 5 pages, page 5 shows the button and pages 1 to 4 hide it.
        tvLoadMore.setVisibility(curIndex == getPresenter().totalPage ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        // Load-more hands both this activity and the button to the presenter.
        ClickView(tvLoadMore).subscribe(v -> getPresenter().loadMore(ChatHistoryActivity.this, tvLoadMore));

        // The regex accepts 1 to 9 digits, so parseInt cannot overflow (999999999 is the largest
        // accepted value) and an empty field is ignored. The second filter keeps the page at 1 or
        // above: "3" becomes 2, and "1" does nothing.
        ClickView(R.id.ivReduce)
                .filter(v -> edtCurIndex.getText().toString().matches("\\d{1,9}"))
                .filter(v -> Integer.parseInt(edtCurIndex.getText().toString()) > 1)
                .subscribe(v -> {
                    int curIndex = Integer.parseInt(edtCurIndex.getText().toString()) - 1;
                    edtCurIndex.setText(Integer.toString(curIndex));
                    isShowTvLoad(tvLoadMore, curIndex);
                    getPresenter().refreshHistoryData(curIndex);
                });

        // Moves forward only while the page is below the count in tvTotalPage, so a tap on the
        // last page has no effect.
        ClickView(R.id.ivAdd)
                .filter(v -> edtCurIndex.getText().toString().matches("\\d{1,9}"))
                .subscribe(v -> {
            int curIndex = Integer.parseInt(edtCurIndex.getText().toString());
            int totalIndex = Integer.parseInt(tvTotalPage.getText().toString());
            if (curIndex < totalIndex) {
                curIndex++;
                edtCurIndex.setText(Integer.toString(curIndex));
                isShowTvLoad(tvLoadMore, curIndex);
                getPresenter().refreshHistoryData(curIndex);
            }
        });
        // RxBinding's textChanges emits the current text on subscribe, and skip(1) drops that
        // emission so no refresh happens at setup. Typed values are checked against tvTotalPage:
        // with 5 pages, "7" and "0" raise a toast, "3" loads page 3, and text that does not parse,
        // such as an empty field while editing, is caught and ignored.
        RxTextView.textChanges(edtCurIndex)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sequence -> {
                    try {
                        int curIndex = Integer.parseInt(sequence.toString());
                        int totalIndex = Integer.parseInt(tvTotalPage.getText().toString());
                        // "0" passes only when there are no pages at all, which matches what
                        // setTotalCount writes in that case.
                        if (curIndex > totalIndex || (curIndex == 0 && totalIndex != 0)) {
                            ToastUtil.showToast("不符合页数范围，请重新输入！");
                        } else {
                            isShowTvLoad(tvLoadMore, curIndex);
                            getPresenter().refreshHistoryData(curIndex);
                        }
                    } catch (Exception e) {
                    }
                });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    public TextView getTvLoadMore() {
        return tvLoadMore;
    }
}
