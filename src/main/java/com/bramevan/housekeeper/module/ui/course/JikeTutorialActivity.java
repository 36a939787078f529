/*
 * Screen listing one group's tutorial videos by section. Each outer row shows a section name and
 * holds a nested list of that section's videos. The group id and title arrive in the extras built
 * by buildBundle. getExtra hands the id to the presenter and keeps the title for the title bar.
 * Tapping the search field opens TutorialSearchActivity with the same group id and title. A video
 * tap formats the item id and the presenter's mOpenId into the address given to the player.
 */
package com.bramevan.housekeeper.module.ui.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.VideoMenuMode;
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
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.StringFormatUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CourseTutorialPresenter.class)
public class JikeTutorialActivity extends BaseListActivity<VideoMenuMode, CourseTutorialPresenter> {
    /**
     * buildBundle and getExtra must use these same keys.
     */
    private final static String KEY_FATHER_ID = "key_groupId";
    private final static String KEY_TITLE = "key_title";
    private String mTitle = "";
    /**
     * Format with two %s slots: the video's mID goes first and the presenter's mOpenId second.
     */
    private String videoPreStr = "https://reg.example/Salon/videoManage/m/AppCar.html?id=%s&openid=%s";

    private EditText etSearch;

    /**
     * Builds launch extras for this screen; groupId becomes the presenter's fatherId.
     */
    public static Bundle buildBundle(String groupId, String title) {
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString(KEY_FATHER_ID, groupId);
        fragmentArgs.putString(KEY_TITLE, title);

        return fragmentArgs;
    }

    /**
     * mTitle is read here for initTitleBar. A missing extra gives null.
     */
    @Override
    public void getExtra() {
        String groupId = this.getIntent().getStringExtra(KEY_FATHER_ID);
        mTitle = this.getIntent().getStringExtra(KEY_TITLE);
        getPresenter().setFatherId(groupId);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitleColor(R.color.black)
                .setTitle(new StringBuffer(mTitle).toString());
    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VideoMenuMode> dataList) {
        // Outer rows are sections, and each one hosts its own list of videos.
        return new CommonAdapter<VideoMenuMode>(this, R.layout.item_course_searchinfo, dataList) {
            @Override
            protected void convert(ViewHolder holder, VideoMenuMode menu, int position) {
                holder.setText(R.id.tvSearchLabel, menu.mName);
                RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                // Each bind gives the nested list a new layout manager and an adapter over this
                // section's mChildren. Nested scrolling is off so the outer list scrolls as one.
                recyclerView.setLayoutManager(new LinearLayoutManager(JikeTutorialActivity.this));
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setAdapter(new CommonAdapter<VideoMenuMode.ViewMode>(JikeTutorialActivity.this, R.layout.itemcourse_search, menu.mChildren) {
                    @Override
                    protected void convert(ViewHolder holder, VideoMenuMode.ViewMode data, int position) {
                        ImageView icon = holder.getView(R.id.ivLeft);
                        // Uses the default image while loading and on error, with all corners
                        // rounded by a radius scaled from 14.
                        Glide.with(JikeTutorialActivity.this)
                                .load(data.mPicUrl)
                                .placeholder(R.drawable.defaut_image)
                                .error(R.drawable.defaut_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()
                                .bitmapTransform(new RoundedCornersTransformation(JikeTutorialActivity.this, AutoUtils.getPercentWidthSize(14), 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(icon);
                        holder.setText(R.id.tvTitle, data.mName);
                        holder.setText(R.id.tvContent, data.mInfo);
                        holder.getConvertView().setOnClickListener(view -> {
                            // Access is checked with the section's mIsShow, so one flag governs
                            // every video in the section. The notice names the section.
                            if (menu.mIsShow == 1) {
                                // mSourceType 0 opens MuduActivity. Any other value opens
                                // FullScreenVideoActivity with its flag true only for type 2.
                                if (data.mSourceType == 0) {
                                    LaunchUtil.launchActivity(JikeTutorialActivity.this, MuduActivity.class, MuduActivity.buildBundle(
                                            String.format(videoPreStr, data.mID, getPresenter().mOpenId)));
                                } else {
                                    LaunchUtil.launchActivity(JikeTutorialActivity.this, FullScreenVideoActivity.class
                                            , FullScreenVideoActivity.buildBundle(String.format(videoPreStr, data.mID, getPresenter().mOpenId), data.mSourceType == 2));
                                }
                            } else {
                                SpannableStringBuilder ssBuilder = StringFormatUtil.fillColor(JikeTutorialActivity.this,
                                        "您所在的端口没有购买" + menu.mName + ",无法进入。请联系您的客服购买相应功能模块", menu.mName, R.color.dodgerblue);
                                RemindDialogIos.show(JikeTutorialActivity.this, new BaseDialog.DialogContent(null, "关闭").setTitle("无法进入").setContent(ssBuilder.toString()));
                            }
                        });
                    }
                });
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_tutorial;
    }

    @Override
    protected void initView() {
        // The search field acts as a button that opens the search screen for the same group.
        ClickView(R.id.etSearch).subscribe(aVoid -> {
            LaunchUtil.launchActivity(this, TutorialSearchActivity.class, TutorialSearchActivity.buildBundle(getPresenter().getFatherId(), mTitle));
        });
    }

    @Override
    protected void initData() {
        // Permissions supply mOpenId, which each video tap formats into the address.
        getPresenter().start(CourseTutorialPresenter.REQUEST_PERMISSION);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // No pull-down or load-more loading is used on this screen.
        return EnumLoadMethod.NONE;
    }
}
