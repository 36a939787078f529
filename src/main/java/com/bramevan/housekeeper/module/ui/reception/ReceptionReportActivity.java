/*
 * Shows an editable inspection report: grouped check items in an expandable list, photo and video
 * attachments in a three-column grid, a signature image, a remark, a car code and two counts. The
 * presenter holds the report state, including check items, photo files, sign file, customer info,
 * remark and kind id. The public show and refresh methods redraw views from that state. The
 * customer, remark, signature and potential screens return through onActivityResult, which writes
 * their results into the presenter and refreshes the matching views. Subclasses can override
 * canEditCheckReport and getExtra to change editability and source id.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.CheckItem;
import com.bramevan.housekeeper.data.model.CheckRecord;
import com.bramevan.housekeeper.data.model.CheckType;
import com.bramevan.housekeeper.data.model.FileBean;
import com.bramevan.housekeeper.data.model.PotentialBean;
import com.bramevan.housekeeper.module.adapter.PicturesAdapter;
import com.bramevan.housekeeper.module.adapter.ReceptionReportAdapter;
import com.bramevan.housekeeper.module.dialog.LargeImageDialog;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.dialog.SimplePopWindowUtils;
import com.bramevan.housekeeper.module.ui.VideoPlayerActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(ReceptionReportPresenter.class)
public class ReceptionReportActivity extends BaseActivity<ReceptionReportPresenter> {
    /**
     * Public so other classes can start the potential screen with it; onActivityResult expects
     * group and child positions back under this code.
     */
    public static final int REQUEST_CODE_POTENTIAL = 4;
    protected final int REQUEST_CODE_CUSTOMER = 1;
    protected final int REQUEST_CODE_REMARK = 2;
    protected final int REQUEST_CODE_SIGN = 3;
    protected ReceptionReportAdapter mReceptionReportAdapter;
    /**
     * Index of the selected check type in the selector list; it preselects the drop-down and
     * changes only once a switch actually goes ahead.
     */
    protected int mCheckTypePosition = 0;
    protected LoadingAndRetryManager mLoadingAndRetryManager;
    /** 需要发件 */
    protected TextView tvNeed;
    protected ExpandableListView expReport;

    protected TextView tvCheckType;

    /** 不合格数 */
    protected TextView tvUnQualifyCount;

    protected TextView tvFineCount;

    protected TextView tvCarCode;
    protected RecyclerView rvPhoto;
    protected ImageView ivSign;
    protected TextView tvRemarkContent;

    @Override
    public void getExtra() {
        // Always uses source id 1 here; subclasses override getExtra to supply another.
        getPresenter().setSourceId(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_report;
    }

    /**
     * Read when the list adapter is built and on every photo bind, so returning false hides delete
     * buttons and gives the adapter a read-only flag.
     */
    protected boolean canEditCheckReport() {
        return true;
    }

    @Override
    protected void initView() {
        tvNeed = findView(R.id.tvNeed);
        expReport = findView(R.id.expReport);
        tvCheckType = findView(R.id.tvCheckType);
        tvUnQualifyCount = findView(R.id.tvUnQualifyCount);
        tvFineCount = findView(R.id.tvFineCount);
        rvPhoto = findView(R.id.rvPhoto);
        ivSign = findView(R.id.ivSign);
        tvRemarkContent = findView(R.id.tvRemarkContent);
        tvCarCode = findView(R.id.tvCarCode);
        // Retry on the error page reissues the same check-item request that initData starts.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(findView(R.id.rlContainer), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                getPresenter().requestCheckItem();
            }
        });
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhoto.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = AutoUtils.getPercentHeightSize(9);
                // Adds right spacing to every cell except the last column: position 0 gives
                // (0+1)%3=1, so it gets a margin; position 2 gives 3%3=0, so it gets none.
                if ((parent.getChildAdapterPosition(view) + 1) % 3 != 0) {
                    outRect.right = AutoUtils.getPercentWidthSize(8);
                }
            }
        });
        // Lets the grid move with the outer page instead of scrolling on its own.
        rvPhoto.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        // Customer info can be null until one is picked through the customer query screen.
        BillCustomerInfo billCustomerInfo = getPresenter().getBillCustomerInfo();
        if (billCustomerInfo != null) {
            tvCarCode.setText(billCustomerInfo.mCarCode);
        }
        // The loading page stays until showReportData or showErrorPage replaces it.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().initTitle();
        getPresenter().requestCheckItem();

        mReceptionReportAdapter = new ReceptionReportAdapter(getPresenter().mCheckItems, canEditCheckReport());
        expReport.setAdapter(mReceptionReportAdapter);

        // Grid over the presenter's photo file list; other methods refresh it with
        // notifyDataSetChanged after that list changes.
        rvPhoto.setAdapter(new PicturesAdapter<FileBean>(this, R.layout.item_photo_remark, getPresenter().getPhotoFiles()) {
            @Override
            protected void convert(ViewHolder holder, FileBean fileBean, int i) {
                super.convert(holder, fileBean, i);
                holder.setText(R.id.tvRemark, fileBean.mRemark);
                holder.setVisible(R.id.ivDelete, canEditCheckReport());
                holder.setOnClickListener(R.id.ivDelete, view -> getPresenter().removeFileBean(fileBean));
                // Only the .mp4 and .3gp extensions count as video; any other file goes down the
                // image branch.
                if (fileBean.mFileUrl.endsWith(".mp4") || fileBean.mFileUrl.endsWith(".3gp")) {
                    holder.setVisible(R.id.ivPlay, true);
                    // Thumbnail loading may need a download; binding to DESTROY stops the callback
                    // once the activity is destroyed.
                    loadVideo(fileBean)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(path -> UiUtil.setVideoThumbImage((ImageView) holder.getView(R.id.ivImage), path),
                                    e -> showError(e));
                    holder.getConvertView().setOnClickListener(v -> {
                        loadVideo(fileBean)
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(path -> {
                                    LaunchUtil.launchActivity(mContext, VideoPlayerActivity.class, VideoPlayerActivity.buildBundle(path));
                                }, e -> showError(e));
                    });
                } else {
                    holder.setVisible(R.id.ivPlay, false);
                    // Existing local paths and full URLs are used as they are, and anything else
                    // is treated as server-relative, so "img/a.jpg" becomes Constant.RELATIVE_URL
                    // + "img/a.jpg".
                    UiUtil.setImage((ImageView) holder.getView(R.id.ivImage), (FileUtils.isFileExists(fileBean.mFileUrl) || RegexUtils.isURL(fileBean.mFileUrl)) ? fileBean.mFileUrl : Constant.RELATIVE_URL + fileBean.mFileUrl);
                    holder.getConvertView().setOnClickListener(v -> LargeImageDialog.show(mContext, fileBean.mFileUrl));
                }
            }

            // Resolves a playable local path in three tiers: the URL as an existing file, then the
            // current cache prefix joined to the URL, then a download. A download is written to
            // the cache directory under the URL with slashes removed, so "v/a.mp4" becomes
            // "va.mp4". The network and file work run on the io scheduler and the path is
            // delivered on the main thread.
            public Observable<String> loadVideo(FileBean fileBean) {
                if (FileUtils.isFileExists(fileBean.mFileUrl)) {
                    return Observable.just(fileBean.mFileUrl);
                } else if (FileUtils.isFileExists(UserManager.getInstance().getCurCacheFile() + fileBean.mFileUrl)) {
                    return Observable.just(UserManager.getInstance().getCurCacheFile() + fileBean.mFileUrl);
                } else {
                    return DataManager.getInstance()
                            .download(RegexUtils.isURL(fileBean.mFileUrl) ? fileBean.mFileUrl : Constant.RELATIVE_URL + fileBean.mFileUrl)
                            .map(responseBody -> FileUtils.writeResponseBodyToFile(new File(UserManager.getInstance().getCurCacheFile(), fileBean.mFileUrl.replace("/", "")).getAbsolutePath(), responseBody))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            }

            @Override
            protected int getMaxSize() {
                // Integer.MAX_VALUE is the size limit this grid reports.
                return Integer.MAX_VALUE;
            }
        });
    }

    @Override
    protected void setListener() {
        // Each list of check items the adapter emits makes the presenter recompute the totals.
        mReceptionReportAdapter.getResultSubject().subscribe(checkItems -> {
            getPresenter().showTotalCount(checkItems);
        });

        ClickView(tvCheckType).subscribe(v -> getPresenter().requestCheckType());
        // The selected state of tvNeed is the send-out flag, and the save handler checks it again.
        ClickView(tvNeed).subscribe(v -> {
            tvNeed.setSelected(!tvNeed.isSelected());
            getPresenter().setSendOut(tvNeed.isSelected());
        });
        // The remark screen gets the current file map and remark; REQUEST_CODE_REMARK brings its
        // result back.
        ClickView(R.id.tvRemark).subscribe(v -> LaunchUtil.launchActivity(ReceptionReportActivity.this,
                ReceptionReportRemarkActivity.class,
                ReceptionReportRemarkActivity.buildBundle(getPresenter().getMapValue(), getPresenter().getRemarkContent()),
                REQUEST_CODE_REMARK));
        ClickView(R.id.tvSign).subscribe(v -> {
            LaunchUtil.launchActivity(ReceptionReportActivity.this, ReceptionSignActivity.class, null, REQUEST_CODE_SIGN);
        });
        ClickView(R.id.tvSave).subscribe(v -> {
            // Sending out needs a customer: the dialog's right button opens customer query in
            // SHOW_CARD mode. The save is skipped, so the user must tap save again after choosing
            // a customer.
            if (tvNeed.isSelected() && getPresenter().getBillCustomerInfo() == null) {
                RemindDialog.show(ReceptionReportActivity.this, new BaseDialog.DialogContent("返回", "选择客户")
                        .setContent("请选择客户后进行保存操作！"))
                        .setOnDialogRightListener(() -> {
                            LaunchUtil.launchActivity(ReceptionReportActivity.this, CustomerQueryActivity.class,
                                    CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD),
                                    REQUEST_CODE_CUSTOMER);
                        });
                return;
            }
            getPresenter().saveReport();
        });

        ClickView(R.id.ivBack).subscribe(v -> finish());
    }

    /**
     * Maps the types to their names and shows them as a drop-down under rlCheckBox, with the
     * current position preselected.
     */
    public void showCheckTypeDialog(List<CheckType> data) {
        Observable.from(data)
                .map(checkType -> checkType.mName)
                .toList()
                .subscribe(list -> {
                    SimplePopWindowUtils.getSimpleSelector(this, 514, list,
                            mCheckTypePosition,
                            position -> {
                                // Moving to another type with unsaved changes first asks whether
                                // to save the current type, named by the old position. Choosing
                                // the same type, or having no changes, switches at once.
                                if (mCheckTypePosition != position && getPresenter().isModify()) {
                                    RemindDialog.show(ReceptionReportActivity.this, new BaseDialog.DialogContent()
                                            .setContent("保存:" + list.get(mCheckTypePosition) + "吗？"))
                                            .setOnDialogRightListener(
                                                    () -> {
                                                        // The switch runs inside the save callback, so it
                                                        // only happens after the save responds.
                                                        getPresenter().saveReport((activity, response) -> {
                                                            activity.closeLoadingDialog();
                                                            ToastUtil.showToast(response.msg);
                                                            mCheckTypePosition = position;
                                                            tvCheckType.setText(list.get(position));
                                                            getPresenter().setKindId(data.get(position).mId);
                                                            // setKindId must run before requestCheckItem so the
                                                            // reload fetches the newly chosen type.
                                                            mLoadingAndRetryManager.showLoadingPage();
                                                            getPresenter().requestCheckItem();
                                                        }, true);
                                                    }
                                            ).setOnDialogLeftListener(() -> {
                                                // Declining the save still switches types, and the
                                                // current edits are not saved.
                                                mCheckTypePosition = position;
                                                tvCheckType.setText(list.get(position));
                                                getPresenter().setKindId(data.get(position).mId);
                                                mLoadingAndRetryManager.showLoadingPage();
                                                getPresenter().requestCheckItem();
                                            });
                                    return;
                                }
                                mCheckTypePosition = position;
                                tvCheckType.setText(list.get(position));
                                getPresenter().setKindId(data.get(position).mId);
                                mLoadingAndRetryManager.showLoadingPage();
                                getPresenter().requestCheckItem();
                            })
                            .showAsDropDown(findView(R.id.rlCheckBox));
                });
    }

    public void refreshData() {
        rvPhoto.getAdapter().notifyDataSetChanged();
    }

    public void showErrorPage(ErrorThrowable throwable) {
        // 1000: no data
        if (throwable.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(throwable.code, throwable.msg);
        }
    }


    public void showReportData() {
        mLoadingAndRetryManager.showLoadingContent();
        tvRemarkContent.setText("备注:" + getPresenter().getRemarkContent());
        // Expands every group so all check items show without tapping.
        for (int i = 0; i < mReceptionReportAdapter.getGroupCount(); i++) {
            expReport.expandGroup(i);
        }
        mReceptionReportAdapter.notifyDataSetChanged();
    }

    public void showUnQualifyCount(String count) {
        // count is a String, so a null value is shown as the text "null".
        tvUnQualifyCount.setText(String.valueOf(count));
    }

    public void showFineCount(String count) {
        tvFineCount.setText(String.valueOf(count));
    }

    public void showRecordFile() {
        // The sign image is shown only when a sign file exists; a non-URL path gets the relative
        // server prefix.
        if (getPresenter().getSignFile() != null) {
            UiUtil.setImage(ivSign, RegexUtils.isURL(getPresenter().getSignFile().mFileUrl) ?
                    getPresenter().getSignFile().mFileUrl : Constant.RELATIVE_URL + getPresenter().getSignFile().mFileUrl);
        }
        rvPhoto.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Every exit returns RESULT_OK with the current customer info, which may be null, so the
        // caller can pick up a customer chosen here.
        setResult(RESULT_OK, new Intent().putExtra("data", getPresenter().getBillCustomerInfo()));
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CUSTOMER && resultCode == RESULT_OK) {
            getPresenter().setBillCustomerInfo((BillCustomerInfo) data.getSerializableExtra("customerInfo"));
        }

        if (requestCode == REQUEST_CODE_REMARK && resultCode == RESULT_OK) {
            // The remark screen returns a map of file lists. Only the first file of each non-empty
            // list becomes a grid item, so {a:[f1,f2], b:[]} yields one copy of f1 with its type
            // id, URL and remark.
            HashMap<String, ArrayList<FileBean>> mapValue = (HashMap<String, ArrayList<FileBean>>) data.getSerializableExtra("files");
            getPresenter().setMapValue(mapValue);
            String remark = data.getStringExtra("remark");
            ArrayList<FileBean> files = new ArrayList<>();
            for (List<FileBean> fileBeens : mapValue.values()) {
                if (fileBeens.size() > 0) {
                    files.add(new FileBean(fileBeens.get(0).mTypeid, fileBeens.get(0).mFileUrl,
                            fileBeens.get(0).mRemark));
                }
            }
            getPresenter().setPhotoFiles(files);
            getPresenter().setRemarkContent(remark);
            rvPhoto.getAdapter().notifyDataSetChanged();
            tvRemarkContent.setText("备注:" + remark);
        }

        if (requestCode == REQUEST_CODE_SIGN && resultCode == RESULT_OK) {
            String picturePath = data.getStringExtra("picturePath");
            // A new signature comes from a local picture path, so it is shown directly without a
            // URL prefix.
            getPresenter().setSignFile(new CheckRecord.CheckFile(picturePath, true));
            UiUtil.setImage(ivSign, picturePath);
        }

        if (requestCode == REQUEST_CODE_POTENTIAL && resultCode == RESULT_OK) {
            int groupPosition = data.getIntExtra("groupPosition", -1);
            int childPosition = data.getIntExtra("childPosition", -1);
            // A missing extra leaves a position at the default of -1, which would not index the
            // list, so the result is dropped.
            if (groupPosition == -1 || childPosition == -1) {
                return;
            }
            PotentialBean potentialBean = (PotentialBean) data.getSerializableExtra("data");
            int isRegister = data.getIntExtra("isRegister", 0);
            if (potentialBean == null) {
                return;
            }
            // The positions index the presenter's mCheckItems by group and then child; that item
            // is updated in place and the adapter is redrawn.
            CheckItem checkItem = getPresenter().mCheckItems.get(groupPosition).mChildren.get(childPosition);
            checkItem.mIsRegister = isRegister;
            checkItem.mPotential = potentialBean;
            mReceptionReportAdapter.notifyDataSetChanged();
        }
        // Runs after every result, including cancelled ones, so the car code always matches the
        // current customer.
        BillCustomerInfo billCustomerInfo = getPresenter().getBillCustomerInfo();
        if (billCustomerInfo != null) {
            tvCarCode.setText(billCustomerInfo.mCarCode);
        }
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR)
                .setStatusBarColor(R.color.colorPrimary);
    }

    public void initTitle(String name) {
        tvCheckType.setText(name);
    }
}
