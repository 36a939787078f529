/*
 * Screen that searches courses by keyword: matching videos appear in a pull-down list, and a panel
 * of past keywords shows while the field is blank. Typing is debounced and searches with a
 * temporary keyword that is not saved. Pressing Enter saves the keyword to history before
 * searching. Tapping a history tag searches that entry. The presenter owns mHistoryKeys, which the
 * tag adapter wraps directly, so a history reload only needs notifyDataSetChanged here. initData
 * starts the permission request; the mOpenId it returns is formatted into the video address when a
 * row is tapped.
 */
package com.bramevan.housekeeper.module.ui.course;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.onlynight.taglayout.library.TagLayout;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.VideoMenuMode;
import com.bramevan.housekeeper.module.adapter.TagAdapter;
import com.bramevan.housekeeper.module.dialog.RemindDialogIos;
import com.bramevan.housekeeper.module.ui.video.FullScreenVideoActivity;
import com.bramevan.housekeeper.module.ui.video.MuduActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.StringFormatUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Binds the screen to CourseSearchPresenter; list rows are VideoMenuMode.ViewMode items returned
 * by that presenter's getListData.
 */
@RequiresPresenter(CourseSearchPresenter.class)
public class CourseSearchActivity extends BaseListActivity<VideoMenuMode.ViewMode, CourseSearchPresenter> {

    private EditText etSearch;
    private TagLayout tagLayout;
    private RelativeLayout rlSearch;

    /**
     * Wraps the presenter's mHistoryKeys list object itself, so it sees in-place changes to that
     * list once notified.
     */
    private TagAdapter mTagAdapter;
    /**
     * Format with two %s slots: the row's mID goes first and the presenter's mOpenId second.
     */
    private String videoPreStr = "https://reg.example/Salon/videoManage/m/AppCar.html?id=%s&openid=%s";

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitleColor(R.color.black)
                .setTitle(R.string.title_search);
    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VideoMenuMode.ViewMode> dataList) {
        return new CommonAdapter<VideoMenuMode.ViewMode>(this, R.layout.itemcourse_search, dataList) {
            @Override
            protected void convert(ViewHolder holder, VideoMenuMode.ViewMode data, int position) {
                ImageView icon = holder.getView(R.id.ivLeft);
                // Shows the default image while loading and on error, caches on disk in all forms,
                // and rounds all corners with a radius scaled to screen width from 14.
                Glide.with(CourseSearchActivity.this)
                        .load(data.mPicUrl)
                        .placeholder(R.drawable.defaut_image)
                        .error(R.drawable.defaut_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .bitmapTransform(new RoundedCornersTransformation(CourseSearchActivity.this, AutoUtils.getPercentWidthSize(14), 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(icon);
                holder.setText(R.id.tvTitle, data.mName);
                holder.setText(R.id.tvContent, data.mInfo);
                // A row opens a video only when mIsShow is 1; any other value shows a notice
                // dialog instead.
                holder.getConvertView().setOnClickListener(v -> {
                    if (data.mIsShow == 1) {
                        // mSourceType 0 opens MuduActivity. Any other value opens
                        // FullScreenVideoActivity, passing true for its flag only when the type is
                        // 2; for example, type 1 gives false.
                        if (data.mSourceType == 0) {
                            LaunchUtil.launchActivity(CourseSearchActivity.this, MuduActivity.class, MuduActivity.buildBundle(
                                    String.format(videoPreStr, data.mID, getPresenter().mOpenId)));
                        } else {
                            LaunchUtil.launchActivity(CourseSearchActivity.this, FullScreenVideoActivity.class
                                    , FullScreenVideoActivity.buildBundle(String.format(videoPreStr, data.mID, getPresenter().mOpenId), data.mSourceType == 2));
                        }
                    }else {
                        // The notice names mTypeName and highlights that name in dodgerblue.
                        SpannableStringBuilder ssBuilder = StringFormatUtil.fillColor(CourseSearchActivity.this,
                                "您所在的端口没有购买" + data.mTypeName + ",无法进入。请联系您的客服购买相应功能模块", data.mTypeName, R.color.dodgerblue);
                        RemindDialogIos.show(CourseSearchActivity.this, new BaseDialog.DialogContent(null, "关闭").setTitle("无法进入").setContent(ssBuilder.toString()));
                    }
                });
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_search;
    }

    @Override
    protected void initView() {
        etSearch = findView(R.id.etSearch);
        tagLayout = findView(R.id.tagLayout);
        rlSearch = findView(R.id.rlSearch);
    }

    @Override
    protected void initData() {
        // The adapter must exist before showLocalHistory runs, because that request's callback
        // calls refreshLocalHistory on mTagAdapter.
        mTagAdapter = new TagAdapter(getPresenter().mHistoryKeys);
        tagLayout.setAdapter(mTagAdapter);
        getPresenter().showLocalHistory();

        // Fetches user permissions so mOpenId is available for building video addresses.
        getPresenter().start(CourseSearchPresenter.REQUEST_PERMISSION);
    }
    @Override
    protected void setListener() {
        // skip(1) drops the value textChanges emits at subscription for the current text, so
        // opening the screen does not fire a search. debounce waits until 300 ms pass with no
        // change, and observeOn returns to the main thread because debounce emits on its own
        // scheduler.
        RxTextView
                .textChanges(etSearch)
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Whitespace-only text counts as empty and brings back the history panel.
                    // Other text hides the panel and searches the trimmed text without adding it
                    // to history.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        ShowSearchView(true);
                    } else {
                        ShowSearchView(false);
                        getPresenter().setTempKeyword(s.toString().trim());
                        requestRefreshData(true);
                    }
                });

        tagLayout.setOnTagItemSelectedListener(new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean selected, int position, List<Integer> selectPositions) {

                // Sets the presenter keyword to the tapped entry and starts its list request.
                // setText then also fires the text watcher, which after 300 ms sets the same
                // keyword as a temporary one and refreshes again.
                getPresenter().searchInHistoryByIndex(position);
                etSearch.setText(getPresenter().getKeyword());
                ShowSearchView(false);
                KeyboardUtils.hideSoftInput(CourseSearchActivity.this);
            }

            @Override
            public void onCanNotSelectMore(boolean selected, int position, List<Integer> selectPositions) {
            }
        });

        // Enter searches and saves the keyword. Returning false leaves the key for the EditText's
        // own handling.
        etSearch.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchCustomer(etSearch.getText().toString());
                    KeyboardUtils.hideSoftInput(CourseSearchActivity.this,etSearch);
                }
            return false;
        });

        // Touching an empty field reopens the history panel. Returning false keeps the normal
        // touch behaviour such as focus and cursor placement.
        etSearch.setOnTouchListener((v, event) -> {
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                ShowSearchView(true);
            }
            return false;
        });

        // Deletes every saved keyword, then reloads history, which leaves no tags.
        ClickView(R.id.tvClearRecord).subscribe(aVoid -> {
            getPresenter().clearSearchHistory();
        });
    }

    /**
     * Shows or hides the history panel. Showing it also reruns the database query so the tags
     * match what is stored.
     */
    private void ShowSearchView(boolean show) {
        rlSearch.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {

            getPresenter().showLocalHistory();
        }
    }

    /**
     * Trims the text, hides the panel, and stores it through setKeyword, which saves non-empty
     * text to history. It then refreshes. An empty keyword is still sent as a search.
     */
    private void searchCustomer(String keyWord) {
        keyWord = keyWord.trim();
        ShowSearchView(false);
        getPresenter().setKeyword(keyWord);
        requestRefreshData(true);
    }

    /**
     * Called from the presenter's history callback after mHistoryKeys has been refilled.
     */
    public void refreshLocalHistory() {
        mTagAdapter.notifyDataSetChanged();
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Pull-down refresh only, with no load-more paging.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }
}
