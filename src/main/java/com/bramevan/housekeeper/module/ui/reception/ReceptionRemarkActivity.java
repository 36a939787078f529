/*
 * Lets the user edit a free-text remark and manage two kinds of attachments: saved short text
 * remarks shown in a three-column grid, and voice recordings made by holding a button. The
 * starting text arrives through the launching intent and is kept by the presenter. It is copied
 * into the edit box and returned as the "contents" extra whenever the screen finishes. Tapping a
 * saved remark appends it to the box, while adding, editing and renaming open ReceptionEditDialog
 * and come back through onActivityResult. The recorder reports progress through onUpdate and the
 * finished file through onStop, which appends it to the presenter's voice list.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.BillFileBean;
import com.bramevan.housekeeper.data.model.RemarkModel;
import com.bramevan.housekeeper.module.adapter.PicturesAdapter;
import com.bramevan.housekeeper.module.ui.chat.ChatUtils;
import com.bramevan.housekeeper.module.ui.chat.MediaUtil;
import com.bramevan.housekeeper.module.widge.CirclePercentView;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.bramevan.housekeeper.utils.AudioRecorderUtils;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import me.kareluo.ui.PopupMenuView;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionRemarkPresenter.class)
public class ReceptionRemarkActivity extends BaseActivity<ReceptionRemarkPresenter> implements AudioRecorderUtils.OnAudioStatusUpdateListener {
    private RelativeLayout voiceLayout;
    private CirclePercentView voiceIcon;
    private ImageView ivVoice;
    private RecyclerView rvRemarkView;
    private RecyclerView rvVoiceView;
    private EditText edtRemark;
    //录音
    private ImageView dialogImg;
    private Dialog mRecordDialog;
    private TextView dialogTextView;
    private TextView record_time_txt;
    private AudioRecorderUtils mAudioRecorderUtils;
    private Drawable[] micImages;
    /**
     * Cap handed to the remark grid adapter, the same count as the rows the presenter's query
     * loads.
     */
    private int MAX_REMARK_MODEL = 6;
    /**
     * Request codes tell onActivityResult which ReceptionEditDialog launch a result belongs to.
     */
    private final int REQUEST_CODE_REMARK_ADD = 1;
    private final int REQUEST_CODE_REMARK_EDIT = 2;
    private final int REQUEST_CODE_REMARK_VOICE = 3;
    /**
     * Stored in voiceIcon's tag during a press. TAG_LOADING means release keeps the recording and
     * TAG_CANCEL means release discards it. The tag also picks the dialog's picture and hint.
     */
    private final String TAG_LOADING = "1";
    private final String TAG_CANCEL = "2";
    /**
     * Voice file whose rename dialog is open; onActivityResult writes the new name into it.
     */
    private BillFileBean mBillFileBean;
    private NestedScrollView sv;
    /**
     * Grid position of the remark being edited, set on long-click and read when the edit result
     * returns; -1 until the first long-click.
     */
    private int mCurEditPosition = -1;
    private static final String KEY_REMARK = "keyRemark";

    /**
     * Packs the starting remark text under KEY_REMARK, which getExtra reads back from the
     * launching intent.
     */
    public static Bundle buildBundle(String remark) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_REMARK, remark);
        return bundle;
    }

    @Override
    public void onError() {

    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The text is held by the presenter, and initData copies it into the edit box.
        getPresenter().setRemark(getIntent().getStringExtra(KEY_REMARK));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_remark;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        TitleBarBuilder titleBar = builder.config(SimpleTitleBar.class);
        titleBar.setTitle("备注");
    }

    @Override
    protected void initView() {
        voiceLayout = (RelativeLayout) findView(R.id.voiceLayout);
        voiceIcon = (CirclePercentView) findView(R.id.voiceIcon);
        ivVoice = (ImageView) findView(R.id.ivVoice);
        rvRemarkView = (RecyclerView) findView(R.id.rvRemarkView);
        rvVoiceView = (RecyclerView) findView(R.id.rvVoiceView);
        edtRemark = (EditText) findView(R.id.edtRemark);
        sv = (NestedScrollView) findView(R.id.sv);
        // Builds the recording dialog once; showVoiceDialog and updateDialog reuse its image and
        // two text views.
        if (null == mRecordDialog) {
            mRecordDialog = new Dialog(this, R.style.ViewDialog);
            mRecordDialog.setContentView(R.layout.dialog_record);
            dialogImg = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
            record_time_txt = (TextView) mRecordDialog.findViewById(R.id.record_time_txt);
            dialogTextView = (TextView) mRecordDialog.findViewById(R.id.record_dialog_txt);
        }
        //语音
        initVoiceRecycleView(rvVoiceView);
        //评论
        initRemarkRecycleView(rvRemarkView);
    }

    private void initRemarkRecycleView(RecyclerView rvRemarkView) {
        // Three columns. The decoration below adds a gap of 27 scaled units under every cell and
        // to the right of each cell except the last in its row.
        GridLayoutManager categoryLayoutManager = new GridLayoutManager(this, 3);
        categoryLayoutManager.setSmoothScrollbarEnabled(true);
        categoryLayoutManager.setAutoMeasureEnabled(true);
        rvRemarkView.setLayoutManager(categoryLayoutManager);
        rvRemarkView.setHasFixedSize(true);

        // Nested scrolling is off so scrolling is handled by the outer NestedScrollView rather
        // than by the grid.
        rvRemarkView.setNestedScrollingEnabled(false);
        rvRemarkView.setLayoutManager(categoryLayoutManager);
        rvRemarkView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);// 获取view 的下标
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
                // With three columns, positions 2, 5, 8 and so on end a row, so (pos + 1) % 3 == 0
                // marks them and they get no right gap.
                boolean isLast = (pos + 1) % 3 == 0;
                if (!isLast) {
                    outRect.right = AutoUtils.getPercentHeightSize(27);
                }
            }
        });
    }

    private void initVoiceRecycleView(RecyclerView rvVoiceView) {
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(this);
        categoryLayoutManager.setSmoothScrollbarEnabled(true);
        categoryLayoutManager.setAutoMeasureEnabled(true);
        rvVoiceView.setLayoutManager(categoryLayoutManager);
        rvVoiceView.setHasFixedSize(true);

        rvVoiceView.setNestedScrollingEnabled(false);
        rvVoiceView.setLayoutManager(categoryLayoutManager);
        rvVoiceView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(20);
            }
        });
    }

    @Override
    protected void initData() {
        edtRemark.setText(getPresenter().getRemark());

        // Fourteen microphone frames, indexed 0 to 13 by updateDialog's volume level.
        micImages = new Drawable[]{getResources().getDrawable(R.mipmap.record_animate_01),
                getResources().getDrawable(R.mipmap.record_animate_02),
                getResources().getDrawable(R.mipmap.record_animate_03),
                getResources().getDrawable(R.mipmap.record_animate_04),
                getResources().getDrawable(R.mipmap.record_animate_05),
                getResources().getDrawable(R.mipmap.record_animate_06),
                getResources().getDrawable(R.mipmap.record_animate_07),
                getResources().getDrawable(R.mipmap.record_animate_08),
                getResources().getDrawable(R.mipmap.record_animate_09),
                getResources().getDrawable(R.mipmap.record_animate_10),
                getResources().getDrawable(R.mipmap.record_animate_11),
                getResources().getDrawable(R.mipmap.record_animate_12),
                getResources().getDrawable(R.mipmap.record_animate_13),
                getResources().getDrawable(R.mipmap.record_animate_14)};

        // Binds each file in the presenter's voice list; onStop and the popup menu change that
        // same list before notifying this adapter.
        rvVoiceView.setAdapter(new CommonAdapter<BillFileBean>(this, R.layout.item_remark_voice, getPresenter().getVoiceRemark()) {
            @Override
            protected void convert(ViewHolder holder, BillFileBean billFile, int position) {
                holder.setText(R.id.tvName, billFile.mName);
                holder.setText(R.id.tvTime, billFile.mCreatetime);

                TextView textView = holder.getView(R.id.tvDuration);
                ImageView logoImageView = holder.getView(R.id.ivLogo);
                // Loads the file on every bind just to show its length. The subscription is
                // dropped when the activity is destroyed.
                billFile.loadVoice()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(file -> {
                            long duration = MediaUtil.getInstance().getDuration(file);
                            String fateDuration = ChatUtils.formatTime(duration);
                            if (null != textView) {
                                textView.setText(fateDuration);
                            }
                        }, error -> showError(error));
                holder.getConvertView().setOnClickListener(v -> {
                    // Tapping reloads the file, then sets a listener that clears this row's
                    // animation, starts the animation and plays the file.
                    billFile.loadVoice()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(file -> {
                                //播放动画的关闭
                                MediaUtil.getInstance().setEventListener(() -> logoImageView.clearAnimation());

                                // 正在播放的动画
                                Animation imManager = AnimationUtils.loadAnimation(mContext, R.anim.reception_voice_scale);
                                logoImageView.startAnimation(imManager);

                                MediaUtil.getInstance().play(file);
                            }, error -> showError(error));
                });

                holder.getConvertView().setOnLongClickListener(longClickView -> {
                    PopupMenuView menuView = new PopupMenuView(mContext,
                            R.menu.menu_pop, new MenuBuilder(mContext));
                    // Menu id 1 removes the recording from the voice list and redraws. Id 0
                    // remembers this file in mBillFileBean and opens the rename dialog with its
                    // current name.
                    menuView.setOnMenuClickListener((menuId, optionMenu) -> {
                        if (menuId == 1) {
                            getPresenter().getVoiceRemark().remove(billFile);
                            this.notifyDataSetChanged();
                        }
                        if (menuId == 0) {
                            String name = billFile.mName;

                            mBillFileBean = billFile;
                            LaunchUtil.launchActivity(mContext, ReceptionEditDialog.class, ReceptionEditDialog.buildBundle("修改备注", "请输入语音备注", name), REQUEST_CODE_REMARK_VOICE);
                            ActivityAnimation.AnimIn(ReceptionRemarkActivity.this);
                        }
                        return true;
                    });
                    menuView.show(longClickView);
                    return true;
                });
            }
        });

        rvRemarkView.setAdapter(new PicturesAdapter<RemarkModel>(this, R.layout.item_remark, getPresenter().getRemarkModels()) {
            @Override
            protected void convert(ViewHolder holder, RemarkModel remarkModel, int position) {
                // Positions past the last remark are the adapter's extra add cell, enabled by
                // isShowExtraItem; this branch never reads remarkModel.
                if (position > mDatas.size() - 1) {
                    holder.setVisible(R.id.ivAdd, true);
                    holder.setText(R.id.tvRemark, "");
                    holder.setImageResource(R.id.ivAdd, R.drawable.ic_add);
                    holder.getConvertView().setOnClickListener(v -> {
                        LaunchUtil.launchActivity(ReceptionRemarkActivity.this, ReceptionEditDialog.class, ReceptionEditDialog.buildBundle("添加备注", "请输入要添加的备注内容", ""), REQUEST_CODE_REMARK_ADD);
                        ActivityAnimation.AnimIn(ReceptionRemarkActivity.this);

                    });
                    // Returning false leaves a long press on the add cell unconsumed.
                    holder.getConvertView().setOnLongClickListener(longClickView -> {
                        return false;
                    });
                } else {
                    holder.setVisible(R.id.ivAdd, false);
                    holder.setText(R.id.tvRemark, remarkModel.mRemark);
                    // A tap adds the saved text at the end of the edit box, so several remarks can
                    // be chained.
                    holder.getConvertView().setOnClickListener(v -> {
                        edtRemark.append(remarkModel.mRemark);
                    });
                    holder.getConvertView().setOnLongClickListener(longClickView -> {
                        // Remembers the grid position so the edit result can find the same
                        // RemarkModel. An empty result deletes that remark.
                        mCurEditPosition = position;
                        String name = remarkModel.mRemark;
                        LaunchUtil.launchActivity(ReceptionRemarkActivity.this, ReceptionEditDialog.class, ReceptionEditDialog.buildBundle("编辑备注", "内容为空表示删除", name), REQUEST_CODE_REMARK_EDIT);
                        ActivityAnimation.AnimIn(ReceptionRemarkActivity.this);
                        return true;
                    });
                }
            }

            @Override
            protected int getMaxSize() {
                return MAX_REMARK_MODEL;
            }

            @Override
            protected boolean isShowExtraItem() {
                return true;
            }
        });
    }

    @Override
    protected void setListener() {
        // The recorder is created on the first touch, writes into the current user's cache file
        // and reports back to this activity.
        voiceLayout.setOnTouchListener((v, event) -> {
            if (mAudioRecorderUtils == null) {
                mAudioRecorderUtils = new AudioRecorderUtils(UserManager.getInstance().getCurCacheFile());
                mAudioRecorderUtils.setOnAudioStatusUpdateListener(this);
            }
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();
            // A second finger cancels the recording at once, and the switch below still handles
            // the same event.
            if (event.getPointerCount() > 1) {
                //多点触控
                mAudioRecorderUtils.cancelRecord();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 开始录音
                    mAudioRecorderUtils.startRecord(this);
                    showVoiceDialog(TAG_LOADING);

                    voiceIcon.setTag(TAG_LOADING);
                    ivVoice.setSelected(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Touch coordinates are relative to voiceLayout, so a negative Y means the
                    // finger has slid above the button. That enters cancel mode, and sliding back
                    // down restores record mode.
                    if (eventY < 0) {
                        voiceIcon.setTag(TAG_CANCEL);
                        showVoiceDialog(TAG_CANCEL);
                    } else {
                        voiceIcon.setTag(TAG_LOADING);
                        showVoiceDialog(TAG_LOADING);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A parent that takes over the gesture sends CANCEL instead of UP. It ends
                    // the recording like UP, and discards it.
                    voiceIcon.setTag(TAG_CANCEL);
                case MotionEvent.ACTION_UP:
                    // 停止and取消
                    voiceIcon.setPercent(0);
                    if (voiceIcon.getTag().equals(TAG_LOADING)) {
                        // 结束录制时间
                        mAudioRecorderUtils.stopRecord();
                    } else {
                        //滑动离开按钮，取消录音
                        mAudioRecorderUtils.cancelRecord();
                    }
                    if (null != mRecordDialog && mRecordDialog.isShowing()) {
                        mRecordDialog.dismiss();
                    }

                    ivVoice.setSelected(false);
                    break;
            }
            // Always consumes the event so that MOVE and UP keep arriving for this view after
            // DOWN.
            return true;
        });
    }

    /**
     * The recorder calls this with the current level and the elapsed milliseconds, and all UI work
     * is posted to the main thread.
     */
    @Override
    public void onUpdate(double db, long time) {
        runOnUiThread(() -> {
            // Progress against a 60-second cap, counted in whole seconds. For example, 30000 ms
            // gives 30 * 100 / 60 = 50. At 61000 ms it reaches 101, so recording stops instead of
            // drawing.
            int percentNum = (int) (time / 1000 * 100 / 60);
            if (percentNum > 100) {
                mAudioRecorderUtils.stopRecord();
                return;
            }
            voiceIcon.setPercent(percentNum);
            // Halving the level maps it onto a frame index, which updateDialog caps at 13; a level
            // of 20 becomes frame 10.
            updateDialog((int) (db / 2), time);
        });
    }

    @Override
    public void onStop(long duration, String mFileUrl) {
        // Whole seconds are used, so anything under 1000 ms is too short. For example, 900 / 1000
        // = 0, and only the warning toast is shown.
        if (duration / 1000 < 1) {
            showWarnToast();
        } else {
            BillFileBean billFileBean = new BillFileBean();
            // The default name numbers the recording after those already in the list; with two
            // present, the new one gets suffix 3.
            billFileBean.mName = "新录音" + (getPresenter().getVoiceRemark().size() + 1);
            billFileBean.mFileUrl = mFileUrl;
            billFileBean.mCreatetime = TimeUtils.getNowTimeString();
            getPresenter().getVoiceRemark().add(billFileBean);
            rvVoiceView.getAdapter().notifyDataSetChanged();
            // Scrolls the page to the bottom, where the new voice row appears.
            runOnUiThread(() -> sv.fullScroll(NestedScrollView.FOCUS_DOWN));
        }
    }

    /**
     * The presenter calls this after it has refilled the list that the grid adapter holds.
     */
    public void refreshRemarkModels() {
        rvRemarkView.getAdapter().notifyDataSetChanged();
    }

    private void showVoiceDialog(String state) {
        // The cancel state shows the cancel picture and the release-to-cancel hint; any other
        // state resets to the first mic frame and the slide-up hint.
        dialogImg.setImageResource(state == TAG_CANCEL ? R.mipmap.record_cancel : R.mipmap.record_animate_01);
        dialogTextView.setText(state == TAG_CANCEL ? "松开手指，取消录音" : "向上滑动可取消录音");
        dialogTextView.setTextSize(14f);
        // The guard keeps show from running again while repeated MOVE events call this method.
        if (!mRecordDialog.isShowing()) {
            mRecordDialog.show();
        }
    }

    @Override
    public void finish() {
        // Every exit, including the back key, returns the edited text as RESULT_OK under
        // "contents".
        setResult(Activity.RESULT_OK, new Intent().putExtra("contents", edtRemark.getText().toString()));
        super.finish();
    }


    private void updateDialog(int level, long time) {
        // Clamps the level to the last of the fourteen frames, index 13.
        if (level > 13)
            level = 13;
        // Formats the elapsed milliseconds as minutes and seconds for the dialog timer.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        record_time_txt.setText(sdf.format(calendar.getTime()));

        // In cancel mode the timer keeps updating, but the cancel picture stays instead of the
        // level frame.
        if (TAG_CANCEL.equals(voiceIcon.getTag())) {
            return;
        }
        dialogImg.setImageDrawable(micImages[level]);
    }

    private void showWarnToast() {
        // Custom toast built from the warning layout and centred on screen.
        Toast toast = new Toast(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.toast_warn, null);
        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Empty text from the add dialog is rejected. Otherwise a new RemarkModel tagged with the
        // current user's alias is saved and the grid is reloaded from the database, so the
        // presenter's newest-six query decides what shows.
        if (requestCode == REQUEST_CODE_REMARK_ADD && resultCode == Activity.RESULT_OK) {
            String p1 = data.getStringExtra("data");
            if (TextUtils.isEmpty(p1)) {
                ToastUtil.showToast("内容不能为空");
                return;
            }
            RemarkModel remarkModel = new RemarkModel();
            remarkModel.mRemark = p1;
            remarkModel.mAlias = UserManager.getInstance().getSimpleAlias();
            remarkModel.save();
            getPresenter().requestRemark();
        }

        if (requestCode == REQUEST_CODE_REMARK_EDIT && resultCode == Activity.RESULT_OK) {
            String p1 = data.getStringExtra("data");
            // mCurEditPosition comes from the long-clicked cell and indexes the presenter's list,
            // the same list the grid displays.
            RemarkModel remarkModel = getPresenter().getRemarkModels().get(mCurEditPosition);
            if (TextUtils.isEmpty(p1)) {
                //删掉
                remarkModel.delete();
            } else {
                remarkModel.mRemark = p1;
                remarkModel.save();
            }
            getPresenter().requestRemark();
        }

        if (requestCode == REQUEST_CODE_REMARK_VOICE && resultCode == Activity.RESULT_OK) {
            String p1 = data.getStringExtra("data");
            if (TextUtils.isEmpty(p1)) {
                ToastUtil.showToast("备注不能为空");
                return;
            }
            if (null != mBillFileBean) {
                // Writes the new name into the remembered bean, then redraws so the row shows it.
                mBillFileBean.mName = p1;
            }
            rvVoiceView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback started from this screen once the screen is gone.
        MediaUtil.getInstance().stop();
    }
}
