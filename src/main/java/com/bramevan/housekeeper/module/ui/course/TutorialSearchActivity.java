/*
 * Runs a search screen for tutorial videos, with search history shown as tags above a grouped
 * result list. Typing is debounced and searched with a keyword that is not stored, while Enter or
 * a tapped history tag stores the keyword and searches. The panel holding the history tags is
 * visible only while the search field is empty. Each result group holds a nested list of videos.
 * Tapping a video either opens a player with a URL built from the video ID and the presenter's
 * `mOpenId`, or shows a dialog when the group is not available.
 */
package com.bramevan.housekeeper.module.ui.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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

@RequiresPresenter(TutorialSearchPresenter.class)
public class TutorialSearchActivity extends BaseListActivity<VideoMenuMode, TutorialSearchPresenter> {
    /**
     * Keys shared by `buildBundle` and `getExtra`, so the two must stay in step.
     */
    private static final String KEY_FATHER_ID = "key_groupId";
    private static final String KEY_TITLE = "key_title";

    private EditText etSearch;
    private TagLayout tagLayout;
    private RelativeLayout rlSearch;
    private TagAdapter mTagAdapter;
    /**
     * Format template filled with the video `mID` and then the presenter's `mOpenId`. `mOpenId` is
     * set only when the permissions request returns, and until then `String.format` writes "null"
     * in its place.
     */
    private String videoPreStr = "http://reg.video-host.example/Salon/videoManage/m/AppCar.html?id=%s&openid=%s";
    private String mTitle = "";

    /**
     * Builds the extras that `getExtra` reads back when the screen opens.
     */
    public static Bundle buildBundle(String fatherId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FATHER_ID, fatherId);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }


    @Override
    public void getExtra() {
        String fatherId = getIntent().getStringExtra(KEY_FATHER_ID);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        // A missing extra yields null here, which replaces the presenter's default father ID of
        // "0".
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
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VideoMenuMode> dataList) {
        // Outer adapter has one row per group, showing the group name above a nested list of that
        // group's children.
        return new CommonAdapter<VideoMenuMode>(TutorialSearchActivity.this, R.layout.item_course_searchinfo, dataList) {
            @Override
            protected void convert(ViewHolder holder, VideoMenuMode videoMenuMode, int position) {
                holder.setText(R.id.tvSearchLabel, videoMenuMode.mName);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                // A new layout manager and inner adapter are made on every bind because rows are
                // recycled between groups. Nested scrolling is off so that only the outer list
                // scrolls.
                recyclerView.setLayoutManager(new LinearLayoutManager(TutorialSearchActivity.this));
                recyclerView.setNestedScrollingEnabled(false);
                CommonAdapter adapter = new CommonAdapter<VideoMenuMode.ViewMode>(TutorialSearchActivity.this, R.layout.itemcourse_search, videoMenuMode.mChildren) {
                    @Override
                    protected void convert(ViewHolder holder, VideoMenuMode.ViewMode viewMode, int position) {
                        ImageView imageView = (ImageView) holder.getView(R.id.ivLeft);
                        Glide.with(TutorialSearchActivity.this)
                                .load(viewMode.mPicUrl)
                                .placeholder(R.drawable.defaut_image)
                                .error(R.drawable.defaut_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()
                                .bitmapTransform(new RoundedCornersTransformation(TutorialSearchActivity.this, AutoUtils.getPercentWidthSize(14), 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(imageView);
                        holder.setText(R.id.tvTitle, viewMode.mName);
                        holder.setText(R.id.tvContent, viewMode.mInfo);
                        // The click handler captures both the group and the child, and access is
                        // decided by the group's `mIsShow`, not by the child.
                        holder.getConvertView().setOnClickListener(v -> {
                            if (videoMenuMode.mIsShow == 1) {
                                // Source type 0 opens `MuduActivity`, and any other value opens
                                // the full-screen player. The player's flag is true only for type
                                // 2, so type 1 passes false.
                                if (viewMode.mSourceType == 0) {
                                    LaunchUtil.launchActivity(TutorialSearchActivity.this, MuduActivity.class
                                            , MuduActivity.buildBundle(String.format(videoPreStr, viewMode.mID, getPresenter().mOpenId)));
                                } else {
                                    LaunchUtil.launchActivity(TutorialSearchActivity.this, FullScreenVideoActivity.class
                                            , FullScreenVideoActivity.buildBundle(String.format(videoPreStr, viewMode.mID, getPresenter().mOpenId), viewMode.mSourceType == 2));
                                }
                            } else {
                                // Builds a message that names the group, with the name colored,
                                // and shows it in a dialog that has only a close button.
                                SpannableStringBuilder spannable = StringFormatUtil.fillColor(TutorialSearchActivity.this
                                        , "您所在的端口没有购买" + videoMenuMode.mName + ",无法进入。请联系您的客服购买相应功能模块", videoMenuMode.mName
                                        , R.color.dodgerblue);
                                RemindDialogIos.show(TutorialSearchActivity.this
                                        , new BaseDialog.DialogContent(null, "关闭")
                                                .setTitle("无法进入").setContent(spannable.toString()));
                            }
                        });
                    }
                };
                recyclerView.setAdapter(adapter);
            }
        };
    }

    @Override
    protected void initView() {
        etSearch = (EditText) findView(R.id.etSearch);
        tagLayout = (TagLayout) findView(R.id.tagLayout);
        rlSearch = (RelativeLayout) findView(R.id.rlSearch);
        // Raises the keyboard at once so the user can type immediately.
        KeyboardUtils.showSoftInput(this, etSearch);
    }

    @Override
    protected void initData() {
        // The adapter wraps the presenter's own `mHistoryKeys` list. The presenter refills that
        // same instance, so a refresh only needs `notifyDataSetChanged`.
        mTagAdapter = new TagAdapter(getPresenter().mHistoryKeys);
        tagLayout.setAdapter(mTagAdapter);
        getPresenter().showLocalHistory();
        // This request fills `mOpenId`, which the video URLs need.
        getPresenter().start(TutorialSearchPresenter.REQUEST_PERMISSION);

    }

    /**
     * Called by the presenter after the history list has been reloaded.
     */
    public void refreshLocalHistory() {
        mTagAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        // `textChanges` emits the current text as soon as it is subscribed, and `skip(1)` drops
        // that first value. Debounced values arrive off the main thread, so they are moved back to
        // it before views are touched. Non-empty text is searched through `setTempKeyword`, so
        // typing is never saved to history.
        RxTextView.textChanges(etSearch)
                .skip(1)
                //防抖延时300ms
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (TextUtils.isEmpty(charSequence.toString().trim())) {
                        ShowSearchView(true);
                    } else {
                        ShowSearchView(false);
                        getPresenter().setTempKeyword(charSequence.toString().trim());
                        requestRefreshData(true);
                    }
                });
        tagLayout.setOnTagItemSelectedListener(new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean isSelected, int index, List<Integer> selectedList) {
                // The presenter sets the keyword from the tapped tag and requests the list itself.
                // The `setText` call that follows also feeds the text stream, so after 300 ms the
                // same keyword is set again as a temporary one and the list is refreshed once
                // more.
                getPresenter().searchInHistoryByIndex(index);
                etSearch.setText(getPresenter().getmKeyword());
                ShowSearchView(false);

                KeyboardUtils.hideSoftInput(TutorialSearchActivity.this);
            }

            @Override
            public void onCanNotSelectMore(boolean isSelected, int index, List<Integer> selectedList) {
            }
        });
        etSearch.setOnKeyListener((v, keyCode, event) -> {
            // `onKey` fires for both key down and key up, so `searchCustomer` can run twice per
            // press. `setKeyword` deletes any existing row before saving, so the keyword still
            // appears only once in history. Returning false leaves normal key handling in place.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                searchCustomer(etSearch.getText().toString());
                KeyboardUtils.hideSoftInput(this, etSearch);
            }
            return false;
        });
        etSearch.setOnTouchListener((v, event) -> {
            // Touching an empty field brings back the history panel. Returning false lets the
            // `EditText` still take the touch.
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                ShowSearchView(true);
            }
            return false;
        });
        // Clearing deletes every stored keyword, then reloads the now-empty history into the tags.
        ClickView(R.id.tvClearRecord).subscribe(o -> getPresenter().clearSearchHistory());
    }

    /**
     * Showing the panel always reloads history from the database, so the tags include keywords
     * saved since the panel was last shown.
     */
    private void ShowSearchView(boolean isShow) {
        rlSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            getPresenter().showLocalHistory();
        }
    }

    /**
     * Unlike the text-change path, this one stores the keyword in history. An empty string is not
     * saved, but it still becomes the keyword and the list is refreshed.
     */
    private void searchCustomer(String searchStr) {
        String keyWord = searchStr.trim();
        ShowSearchView(false);
        getPresenter().setKeyword(keyWord);
        requestRefreshData(true);
    }


    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial_search;
    }
}
