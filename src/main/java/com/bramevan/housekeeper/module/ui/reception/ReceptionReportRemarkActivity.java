/*
 * Lets the user choose remark texts from a grid of saved remarks, attach photos or videos to each
 * chosen remark, and return the remark-to-files map to the caller. An incoming map from the intent
 * seeds the presenter, which holds the saved remark models and one file list per remark, keyed by
 * the remark text. The `remarks` list drives the media list: each row shows one remark and a
 * nested preview grid of its files. On confirm, local files are uploaded, each completion is
 * counted through `finishUpload`, and the screen returns the map with upload URLs once the count
 * is complete. `refreshData` rebuilds the paged remark view from the presenter's models, and
 * editing a remark's text drops its attached files because they are keyed by that text.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.CheckRecord;
import com.bramevan.housekeeper.data.model.FileBean;
import com.bramevan.housekeeper.data.model.ReportRemarkModel;
import com.bramevan.housekeeper.module.adapter.DynamicFragmentAdapter;
import com.bramevan.housekeeper.module.adapter.PicturesAdapter;
import com.bramevan.housekeeper.module.dialog.LargeImageDialog;
import com.bramevan.housekeeper.module.dialog.PhotoSelectDialog;
import com.bramevan.housekeeper.module.ui.VideoPlayerActivity;
import com.bramevan.housekeeper.module.widge.MyPageIndicator;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseSoftActivity;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.rxpicture.RxPicker;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also receives tap and long-press callbacks from the pager's TagFragment pages; they behave the
 * same as taps on the grid.
 */
@RequiresPresenter(ReceptionReportRemarkPresenter.class)
public class ReceptionReportRemarkActivity extends BaseSoftActivity<ReceptionReportRemarkPresenter> implements TagFragment.CallbackValue{

    /**
     * Intent key for the remark-to-files map that `getExtra` reads back as a HashMap.
     */
    private static final String KEY_FILE = "keyFile";
    private static final String KEY_REMARK = "keyRemark";
    private final int REQUEST_CODE_CAMERA = 2;
    private final int REQUEST_CODE_REMARK_ADD = 3;
    private final int REQUEST_CODE_REMARK_EDIT = 4;
    /**
     * Passed to the remark grid adapter as its maximum size; `refreshData` pages the remark models
     * by the same count of six.
     */
    private int MAX_REMARK_MODEL = 6;
    /**
     * The remark model whose edit dialog is open; the edit branch of `onActivityResult` reads it
     * when the dialog returns.
     */
    private ReportRemarkModel editModel;
    private int mCurEditPosition = -1;
    /**
     * The remark whose add-media control last passed the permission check. The camera result in
     * `onActivityResult` uses it to find which remark the captured file belongs to.
     */
    private String mCurrentKey = "";
    /**
     * Maps each remark text to the nested preview RecyclerView most recently bound for it, so that
     * file changes can refresh only that row's grid.
     */
    private Map<String, RecyclerView> recyclerViews;

    /**
     * Remark texts currently chosen for attaching media, in display order. Taps add a remark only
     * when it is not already present.
     */
    private List<String> remarks = new ArrayList<>();

    /**
     * Puts the file list and the remark text into a Bundle under the two class keys.
     */
    public static Bundle buildBundle(ArrayList<FileBean> fileBeen, String remark) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FILE, fileBeen);
        bundle.putSerializable(KEY_REMARK, remark);
        return bundle;
    }

    /**
     * Same as the list overload, but stores a map from remark text to its files.
     */
    public static Bundle buildBundle(HashMap<String, ArrayList<FileBean>> fileBeen, String remark) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FILE, fileBeen);
        bundle.putSerializable(KEY_REMARK, remark);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        recyclerViews = new HashMap<>();
        // A missing extra leaves the presenter and `remarks` untouched. Otherwise every key with
        // at least one file adds that first file's `mRemark` to the chosen remarks.
        HashMap<String, ArrayList<FileBean>> mMap = (HashMap<String, ArrayList<FileBean>>) getIntent().getSerializableExtra(KEY_FILE);
        if (mMap != null) {
            getPresenter().setMap(mMap);
            for (ArrayList<FileBean> fileBeens : mMap.values()) {
                if (fileBeens.size() > 0)
                    remarks.add(fileBeens.get(0).mRemark);
            }
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        super.initTitleBar(titleBarBuilder);
        titleBarBuilder.config(SimpleTitleBar.class).setTitle("车辆检查备注");
    }

    private ViewPager viewPager;//声明ViewPager
    private MyPageIndicator pageIndicator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_reportremark1;
    }

    private RecyclerView rvMedia;
    private RecyclerView rvRemarkView;

    /**
     * The header add button opens the same add-remark dialog as the grid's extra tile; both report
     * back under `REQUEST_CODE_REMARK_ADD`.
     */
    @Override protected void initView() {
        rvRemarkView = findView(R.id.rvRemarkView);
        viewPager = findView(R.id.viewPager);
        rvMedia = findView(R.id.rvMedia);
        initRemarkRecycleView(rvRemarkView);
        initMediaRecycleView(rvMedia);
        pageIndicator = (MyPageIndicator) findViewById(R.id.pageindicator);
        findView(R.id.imgAddMark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtil.launchActivity(ReceptionReportRemarkActivity.this, ReceptionEditDialog.class,
                        ReceptionEditDialog.buildBundle("添加备注", "请输入要添加的备注内容", ""), REQUEST_CODE_REMARK_ADD);
                ActivityAnimation.AnimIn(ReceptionReportRemarkActivity.this);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the indicator highlight from the previously selected page to the new one,
                // then records the new page so the next change can clear it.
                pageIndicator.onPageUnSelected(lastIndex);
                pageIndicator.onPageSelected(position);
                lastIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int status) {
            }
        });
    }

    private int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel. For example, 60dp at density 2.0 gives
     * 120.5, which truncates to 120.
     */
    private int dip2px(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * Sets up a three-column grid for the saved remarks. Every cell gets bottom spacing, and every
     * cell except the last column gets right spacing.
     */
    private void initRemarkRecycleView(RecyclerView rvRemarkView) {
        GridLayoutManager tagLayoutManager = new GridLayoutManager(this, 3);
        tagLayoutManager.setSmoothScrollbarEnabled(true);
        tagLayoutManager.setAutoMeasureEnabled(true);
        rvRemarkView.setLayoutManager(tagLayoutManager);
        rvRemarkView.setHasFixedSize(true);
        rvRemarkView.setNestedScrollingEnabled(false);
        rvRemarkView.setLayoutManager(tagLayoutManager);
        rvRemarkView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
                // With zero-based positions, `(pos + 1) % 3 == 0` marks the third column. For
                // example, pos 2 gives 3 % 3 == 0, so that cell gets no right gap, while pos 0 and
                // pos 1 do.
                if ((pos + 1) % 3 != 0) {
                    outRect.right = AutoUtils.getPercentHeightSize(27);
                }
            }
        });
    }

    private void initMediaRecycleView(RecyclerView rvRemarkView) {
        LinearLayoutManager tagLayoutManager = new LinearLayoutManager(this);
        tagLayoutManager.setSmoothScrollbarEnabled(true);
        tagLayoutManager.setAutoMeasureEnabled(true);
        rvRemarkView.setLayoutManager(tagLayoutManager);
        rvRemarkView.setHasFixedSize(true);
        rvRemarkView.setNestedScrollingEnabled(false);
        rvRemarkView.setLayoutManager(tagLayoutManager);
    }

    private void initPreviewRecycleView(RecyclerView rvRemarkView) {
        GridLayoutManager tagLayoutManager = new GridLayoutManager(this, 3);
        tagLayoutManager.setSmoothScrollbarEnabled(true);
        tagLayoutManager.setAutoMeasureEnabled(true);
        rvRemarkView.setLayoutManager(tagLayoutManager);
        rvRemarkView.setHasFixedSize(true);
        rvRemarkView.setNestedScrollingEnabled(false);
        rvRemarkView.setLayoutManager(tagLayoutManager);
    }

    @Override protected void initData() {
        // Each row of the media list is one chosen remark; its nested grid shows that remark's
        // files from the presenter.
        rvMedia.setAdapter(new PicturesAdapter<String>(this, R.layout.item_photo_video_remark, remarks) {

            @Override
            protected void convert(ViewHolder holder, String s, int pos) {
                holder.setText(R.id.tvRemark, s);
                TextView tvLog = holder.getView(R.id.tvAdd);
                RecyclerView rvPreview = holder.getView(R.id.rvPreview);
                // The map entry is overwritten whenever a row is bound, so it always points at the
                // view last bound for that remark text.
                recyclerViews.put(s, rvPreview);
                initPreviewRecycleView(rvPreview);
                setAdapterRecycleView(rvPreview, s);
                addItemMedia(tvLog, s);
                holder.getView(R.id.imgDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting a row removes the remark from the chosen list and clears its
                        // files in the presenter, so confirming no longer carries them.
                        remarks.remove(s);
                        getPresenter().getFileBean(s).clear();
                        notifyDataSetChanged();
                    }
                });
            }
        });


        // The remark grid is backed directly by the presenter's model list, so `refreshData` only
        // needs to notify it.
        rvRemarkView.setAdapter(new PicturesAdapter<ReportRemarkModel>(this, R.layout.item_grid_remark,
                getPresenter().getReportRemarkModels()) {
            @Override
            protected int getMaxSize() {
                return MAX_REMARK_MODEL;
            }

            @Override
            protected boolean isShowExtraItem() {
                return true;
            }

            @Override
            protected void convert(ViewHolder holder, ReportRemarkModel reportRemarkModel, int pos) {
                // Positions past the last model are the extra add tile that `isShowExtraItem`
                // enables; that tile opens the add-remark dialog instead of showing a remark.
                if (pos > mDatas.size() - 1) {
                    holder.setVisible(R.id.ivAdd, true);
                    holder.setText(R.id.tvRemark, "");
                    holder.setImageResource(R.id.ivAdd, R.drawable.ic_add);
                    holder.getConvertView().setOnClickListener(v -> {
                        LaunchUtil.launchActivity(ReceptionReportRemarkActivity.this, ReceptionEditDialog.class,
                                ReceptionEditDialog.buildBundle("添加备注", "请输入要添加的备注内容", ""), REQUEST_CODE_REMARK_ADD);
                        ActivityAnimation.AnimIn(ReceptionReportRemarkActivity.this);
                    });
                } else {
                    holder.setVisible(R.id.ivAdd, false);
                    holder.setText(R.id.tvRemark, reportRemarkModel.mRemark);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the model from the presenter's list at this position and adds
                            // its text to the chosen remarks only if it is not already chosen.
                            if (!remarks.contains(getPresenter().getReportRemarkModels().get(pos).mRemark)) {
                                remarks.add(getPresenter().getReportRemarkModels().get(pos).mRemark);
                                rvMedia.getAdapter().notifyDataSetChanged();
                            }
                        }
                    });

                    // A long press stores the model and its position before opening the edit
                    // dialog, because the result arrives later in `onActivityResult`.
                    holder.getConvertView().setOnLongClickListener(v -> {
                        mCurEditPosition = pos;
                        editModel = reportRemarkModel;
                        String remark = reportRemarkModel.mRemark;
                        LaunchUtil.launchActivity(ReceptionReportRemarkActivity.this, ReceptionEditDialog.class,
                                ReceptionEditDialog.buildBundle("编辑备注", "内容为空表示删除", remark), REQUEST_CODE_REMARK_EDIT);
                        ActivityAnimation.AnimIn(ReceptionReportRemarkActivity.this);
                        return true;
                    });

                }
            }
        });
    }

    private void addItemMedia(TextView v, String s) {
        // Each click on the row's add control requests camera, storage and audio permissions
        // before offering a camera or gallery source. A refusal only shows the permission dialog.
        ClickView(v).compose(new RxPermissions(this)
                .ensure(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)).subscribe(isAllow -> {
            if (isAllow) {
                // Only set after permissions are granted, so a later camera result is attached to
                // this remark.
                mCurrentKey = s;
                PhotoSelectDialog.show(this, type -> {
                    if (type == PhotoSelectDialog.FromType.FROM_CAMERA) {
                        // Camera capture returns through `onActivityResult` with
                        // `REQUEST_CODE_CAMERA`, where `mCurrentKey` identifies the remark.
                        LaunchUtil.launchActivity(this, ReceptionCameraActivity.class,
                                ReceptionCameraActivity.buildBundle(ReceptionCameraActivity.CameraMode.BOTH, null), REQUEST_CODE_CAMERA);
                    } else {
                        // At most nine files per remark, minus those already attached. After
                        // picking, the picked paths are added to those already attached.
                        RxPicker.of().limit(0, 9 - getPresenter().getFileBean(s).size()).single(true).start(this)
                                .compose(RxPicker.composeToPath()).subscribe(paths -> {
                            for (String path : paths) {
                                // Each picked path becomes a file tagged with this remark, with
                                // type id 2, appended to the presenter's list for the remark.
                                FileBean fileBean = new CheckRecord.CheckFile(path, s, false);
                                fileBean.mTypeid = 2;
                                getPresenter().getFileBean(s).add(fileBean);
                            }
                            // Refreshes only this remark's preview grid, found through the view
                            // map filled during binding.
                            recyclerViews.get(s).getAdapter().notifyDataSetChanged();
                        });
                    }
                });
            } else {
                DialogUtil.showPermissionDialog(this, "相机、录音和存储");
            }
        });
    }

    /**
     * Binds a preview grid to the file list that `getFileBean(key)` returns at binding time. Later
     * additions also go through `getFileBean(key)` and are followed by a notify on this grid.
     */
    private void setAdapterRecycleView(RecyclerView rvRemarkView, String key) {
        rvRemarkView.setAdapter(new PicturesAdapter<FileBean>(this, R.layout.item_photo_video, getPresenter().getFileBean(key)) {
            @Override
            public int getItemCount() {
                return mDatas == null ? 0 : mDatas.size();
            }

            @Override
            protected void convert(ViewHolder holder, FileBean fileBean, int position) {
                super.convert(holder, fileBean, position);

                // Files are treated as video only by their `.mp4` or `.3gp` suffix; every other
                // file is shown as an image.
                if (fileBean.mFileUrl.endsWith(".mp4") || fileBean.mFileUrl.endsWith(".3gp")) {
                    holder.setVisible(R.id.ivPlay, true);
                    // `bindUntilEvent(DESTROY)` ends the thumbnail and playback lookups when the
                    // activity is destroyed, so no callback touches views after that.
                    loadVideo(fileBean).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(s -> {
                        LogUtil.d("视频地址" + s);
                        UiUtil.setVideoThumbImage((ImageView) holder.getView(R.id.ivImage), s);
                    }, error -> showError(error));
                    holder.getConvertView().setOnClickListener(v -> {
                        loadVideo(fileBean).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(s -> {
                            LaunchUtil.launchActivity(mContext, VideoPlayerActivity.class, VideoPlayerActivity.buildBundle(s));
                        }, error -> showError(error));
                    });
                } else {
                    holder.setVisible(R.id.ivPlay, false);
                    UiUtil.setImage((ImageView) holder.getView(R.id.ivImage),
                            FileUtils.isFileExists(fileBean.mFileUrl) || RegexUtils.isURL(fileBean.mFileUrl) ? fileBean.mFileUrl :
                                    Constant.RELATIVE_URL + fileBean.mFileUrl);
                    holder.getConvertView().setOnClickListener(v -> LargeImageDialog.show(mContext, fileBean.mFileUrl));
                }
                // Deleting goes through the presenter with both the remark key and the file.
                holder.setOnClickListener(R.id.ivDelete, v -> {
                    getPresenter().removeFileBean(key, fileBean);
                });
            }


            // Resolves a playable local path in order: the URL as an existing file, then the URL
            // appended to the current cache directory, then a download.
            public Observable<String> loadVideo(FileBean fileBean) {
                if (FileUtils.isFileExists(fileBean.mFileUrl)) {
                    return Observable.just(fileBean.mFileUrl);
                } else if (FileUtils.isFileExists(UserManager.getInstance().getCurCacheFile() + fileBean.mFileUrl)) {
                    return Observable.just(UserManager.getInstance().getCurCacheFile() + fileBean.mFileUrl);
                } else {
                    // Downloads the URL, prefixing it with `Constant.RELATIVE_URL` unless it is
                    // already a full URL. The body is written on the IO scheduler and the
                    // resulting path is delivered on the main thread.
                    return DataManager.getInstance().download(RegexUtils.isURL(fileBean.mFileUrl) ? fileBean.mFileUrl : Constant
                            .RELATIVE_URL + fileBean.mFileUrl)
                            .map(response -> {
                                // The cache file name is the URL with every "/" removed. For
                                // example, `a/b.mp4` is saved as `ab.mp4` in the cache directory.
                                File file = new File(UserManager.getInstance().getCurCacheFile(), fileBean.mFileUrl.replace("/", ""));
                                return FileUtils.writeResponseBodyToFile(file.getAbsolutePath(), response);
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            }
        });
    }

    /**
     * Index of the page currently highlighted in the indicator, so the next selection can clear
     * it.
     */
    private int lastIndex = 0;

    /**
     * Called once per file that is already remote or has finished uploading, and once per key with
     * no files. Each call appends the key, so one key can appear several times. The result is
     * returned and the screen closed the first time the count of calls equals the number of files
     * plus the number of keys with no files.
     */
    public void finishUpload(String key, List<String> list, HashMap<String, ArrayList<FileBean>> maps) {
        list.add(key);
        // The list only grows, and each call adds one entry before comparing, so the screen closes
        // on the call that makes its size equal the expected count.
        if (list.size() == expectedUploadCount(maps)) {
            closeLoadingDialog();
            setResult(RESULT_OK, new Intent().putExtra("files", maps));
            finish();
        }
    }

    /**
     * Counts one per file, and one for each key whose list is null or empty. For example, A with
     * two files and B with none gives 2 + 1 = 3 expected calls.
     */
    private int expectedUploadCount(HashMap<String, ArrayList<FileBean>> maps) {
        int count = 0;
        for (ArrayList<FileBean> files : maps.values()) {
            count += files == null || files.isEmpty() ? 1 : files.size();
        }
        return count;
    }

    @Override protected void setListener() {
        ClickView(R.id.tvSure).subscribe(s -> {
            // 上传所有文件
            showLoadingDialog("提交中，请稍候...");
            HashMap<String, ArrayList<FileBean>> maps = getPresenter().getMaps();
            // With no keys, `finishUpload` would never be called, so the empty map is returned at
            // once.
            if (maps.isEmpty()) {
                closeLoadingDialog();
                setResult(RESULT_OK, new Intent().putExtra("files", maps));
                finish();
                return;
            }

            final List<String> list = new ArrayList<>();
            for (Map.Entry<String, ArrayList<FileBean>> entry : maps.entrySet()) {
                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    for (FileBean bean : (List<FileBean>) entry.getValue()) {
                        // Only paths that are local files are uploaded; other URLs count as
                        // already uploaded through `finishUpload` right away.
                        if (FileUtils.isFile(bean.mFileUrl)) {
                            DataManager.getInstance().uploadFile(bean.mTypeid, new File[]{new File(bean.mFileUrl)})
                                    .subscribe(uploadResponses -> {
                                        // Replaces the local path in the same bean held by the
                                        // map, so the returned map carries the uploaded URL in
                                        // place of the path.
                                        bean.mFileUrl = uploadResponses.get(0).mFileUrl;
                                        finishUpload(entry.getKey(), list, maps);
                                    }, error -> {
                                        closeLoadingDialog();
                                        showError(error);
                                    });
                            continue;
                        }
                        // Reached for a file that is not a local file, because local files
                        // `continue` past this line after starting their upload.
                        finishUpload(entry.getKey(), list, maps);
                    }
                    continue;
                }
                // A key with no files still counts once, matching `expectedUploadCount`.
                finishUpload(entry.getKey(), list, maps);
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            List<FileBean> fileBeen = (ArrayList<FileBean>) intent.getSerializableExtra("data");
            ArrayList<FileBean> fileBeens = new ArrayList<FileBean>();
            // Only the first file from the camera result is kept, rebuilt with the current remark
            // as its remark; an empty result passes an empty list.
            if (fileBeen.size() > 0)
                fileBeens.add(new FileBean(fileBeen.get(0).mTypeid, fileBeen.get(0).mFileUrl, mCurrentKey));
            getPresenter().setFileBeen(mCurrentKey, fileBeens);
            recyclerViews.get(mCurrentKey).getAdapter().notifyDataSetChanged();
        }
        else if (requestCode == REQUEST_CODE_REMARK_ADD && resultCode == RESULT_OK) {
            String s = intent.getStringExtra("data");
            // Empty text is refused with a toast and nothing is saved.
            if (TextUtils.isEmpty(s)) {
                ToastUtil.showToast("内容不能为空");
                return;
            }
            ReportRemarkModel reportRemarkModel = new ReportRemarkModel();
            reportRemarkModel.mRemark = s;
            reportRemarkModel.mAlias = UserManager.getInstance().getSimpleAlias();

            // Saves the new model with the user's alias, then asks the presenter to reload the
            // remark models.
            reportRemarkModel.save();
            getPresenter().requestReportRemark();
        }
        if (requestCode == REQUEST_CODE_REMARK_EDIT && resultCode == RESULT_OK) {
            String s = intent.getStringExtra("data");
            // The attached files are keyed by the old text, so that remark is unselected and its
            // files cleared before the text changes or the model is deleted.
            remarks.remove(editModel.mRemark);
            getPresenter().getFileBean(editModel.mRemark).clear();
            rvMedia.getAdapter().notifyDataSetChanged();
            // Empty text returned from the edit dialog deletes the model; otherwise it is renamed
            // and saved, and the list is reloaded either way.
            if (TextUtils.isEmpty(s)) {
                editModel.delete();
            } else {
                editModel.mRemark = s;
                editModel.save();
            }
            getPresenter().requestReportRemark();
        }
    }

    /**
     * Pager counterpart of a grid tap: adds the tapped remark to the chosen list unless it is
     * already there.
     */
    @Override
    public void onItemClick(ReportRemarkModel reportRemarkModel) {
        if (!remarks.contains(reportRemarkModel.mRemark)) {
            remarks.add(reportRemarkModel.mRemark);
            rvMedia.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Pager counterpart of a grid long press; it records only the model, not the position.
     */
    @Override
    public void onLongItemClick(ReportRemarkModel reportRemarkModel) {
        editModel = reportRemarkModel;
        String remark = reportRemarkModel.mRemark;
        LaunchUtil.launchActivity(this, ReceptionEditDialog.class,
                ReceptionEditDialog.buildBundle("编辑备注", "内容为空表示删除", remark), REQUEST_CODE_REMARK_EDIT);
        ActivityAnimation.AnimIn(this);
    }

    /**
     * Pager adapter created on the first `refreshData` and then updated with the rebuilt fragment
     * list.
     */
    private DynamicFragmentAdapter myPagerAdapter;
    private List<Fragment> viewList = new ArrayList<Fragment>();
    private int totalPage = 0;

    public void refreshData() {
        rvRemarkView.getAdapter().notifyDataSetChanged();
        rvMedia.getAdapter().notifyDataSetChanged();
        pageIndicator.setVisibility(getPresenter().getReportRemarkModels().size() > 0?View.VISIBLE:View.GONE);
        // Six remarks per page, rounded up. For example, 7 models give 7 % 6 = 1, so 7 / 6 + 1 = 2
        // pages, and 12 models give exactly 2.
        totalPage = getPresenter().getReportRemarkModels().size() % 6 == 0 ? getPresenter().getReportRemarkModels().size() / 6 : getPresenter().getReportRemarkModels().size() / 6 + 1;
        viewList.clear();
        for (int i = 0; i < totalPage; i++) {
            Bundle bd = new Bundle();
            // Each page fragment receives the whole model list together with its own page index
            // and the page total.
            bd.putSerializable("data", (Serializable) getPresenter().getReportRemarkModels());
            bd.putInt("page", i);
            bd.putInt("totalPage", totalPage);
            TagFragment grideFragment = new TagFragment();
            grideFragment.setArguments(bd);
            viewList.add(grideFragment);
        }
        // Creating the adapter only once keeps the same adapter on the ViewPager across refreshes.
        if (myPagerAdapter == null) {
            myPagerAdapter = new DynamicFragmentAdapter(getSupportFragmentManager(), viewList);
            viewPager.setAdapter(myPagerAdapter);
        }
        myPagerAdapter.updateData(viewList);
        pageIndicator.InitIndicatorItems(viewList.size());

        // The pager is 90dp tall when there are more than three models and 60dp otherwise,
        // converted to pixels before it is applied.
        int height = dip2px(getPresenter().getReportRemarkModels().size()>3?90:60);
        ViewGroup.LayoutParams vp = viewPager.getLayoutParams();
        vp.width=ViewGroup.LayoutParams.MATCH_PARENT;
        vp.height=height;
        viewPager.requestLayout();
        pageIndicator.setVisibility(View.VISIBLE);
        // Resets the indicator highlight to page 0 and records that as the current page.
        pageIndicator.onPageUnSelected(lastIndex);
        pageIndicator.onPageSelected(0);
        lastIndex = 0;
    }
}
