/*
 * Lets the user attach photos and videos to a vehicle-check note, type the note text, and reuse or
 * manage up to six saved quick remarks, then hands the files and text back to the caller. The
 * incoming file list and text are passed to the presenter, which owns both lists. The two grids
 * show the presenter's lists directly, so any change to those lists must be followed by
 * notifyDataSetChanged. New media come from the camera screen or the picker, and quick remarks are
 * added or edited through ReceptionEditDialog. Each of these returns to onActivityResult, which
 * updates the presenter or the database.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.CheckRecord;
import com.bramevan.housekeeper.data.model.FileBean;
import com.bramevan.housekeeper.data.model.ReportRemarkModel;
import com.bramevan.housekeeper.module.adapter.PicturesAdapter;
import com.bramevan.housekeeper.module.dialog.LargeImageDialog;
import com.bramevan.housekeeper.module.dialog.PhotoSelectDialog;
import com.bramevan.housekeeper.module.ui.VideoPlayerActivity;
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
import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(ReceptionReportRemark2Presenter.class)
public class ReceptionReportRemark2Activity extends BaseSoftActivity<ReceptionReportRemark2Presenter> {

	/**
	 * Extra keys shared by buildBundle and getExtra, so both sides must use the same constants.
	 */
	private static final String KEY_FILE = "keyFile";
	private static final String KEY_REMARK = "keyRemark";
	/**
	 * Request codes that onActivityResult uses to tell the camera, add-remark and edit-remark
	 * results apart.
	 */
	private final int REQUEST_CODE_CAMERA = 2;//拍照
	private final int REQUEST_CODE_REMARK_ADD = 3;//添加备注
	private final int REQUEST_CODE_REMARK_EDIT = 4;//编辑备注

	private TextView tvAdd;
	private RecyclerView rvPreview;
	private EditText edtRemark;
	private TextView tvCountText;
	private RecyclerView rvRemarkView;
	/**
	 * Returned by the remark adapter's getMaxSize, and equal to the limit(6) in the presenter's
	 * query.
	 */
	private int MAX_REMARK_MODEL = 6;
	/**
	 * Index in the presenter's remark list of the item last long-pressed for editing, read back
	 * when the edit dialog returns; stays -1 until the first long press.
	 */
	private int mCurEditPosition = -1;

	public ReceptionReportRemark2Activity() {

	}

	/**
	 * The remark is stored with putSerializable but read back with getStringExtra, which works
	 * because the value is a String.
	 */
	public static Bundle buildBundle(ArrayList<FileBean> data, String remark) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_FILE, data);
		bundle.putSerializable(KEY_REMARK, remark);
		return bundle;
	}

	@Override
	public void getExtra() {
		super.getExtra();
		// The KEY_FILE extra must be present, because setFileBeen calls addAll on it; its items
		// are copied into the presenter's own list.
		ArrayList<FileBean> fileBeen= (ArrayList<FileBean>) getIntent().getSerializableExtra(KEY_FILE);
		String remark = getIntent().getStringExtra(KEY_REMARK);
		getPresenter().setFileBeen(fileBeen);
		getPresenter().setRemark(remark);
	}

	@Override
	protected void initTitleBar(TitleBarBuilder builder) {
		super.initTitleBar(builder);
		builder.config(SimpleTitleBar.class)
				.setTitle("车辆检查备注");
	}

	@Override
	protected void initView() {
		tvAdd = findView(R.id.tvAdd);
		rvPreview = findView(R.id.rvPreview);
		edtRemark = findView(R.id.edtRemark);
		tvCountText = findView(R.id.tvCountText);
		rvRemarkView = findView(R.id.rvRemarkView);
		initPreviewRecycleView(rvPreview);
		initRemarkRecycleView(rvRemarkView);
	}

	/**
	 * Three-column remark grid: every cell gets a bottom gap, and cells outside the third column
	 * also get a right gap.
	 */
	private void initRemarkRecycleView(RecyclerView rvPhoto){
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		gridLayoutManager.setSmoothScrollbarEnabled(true);
		gridLayoutManager.setAutoMeasureEnabled(true);
		rvPhoto.setLayoutManager(gridLayoutManager);
		rvPhoto.setHasFixedSize(true);
		rvPhoto.setNestedScrollingEnabled(false);
		rvPhoto.setLayoutManager(gridLayoutManager);
		rvPhoto.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				int position = parent.getChildAdapterPosition(view);
				outRect.bottom = AutoUtils.getPercentHeightSize(27);
				// Position 2 gives 3 % 3 == 0, so it gets no right gap (end of a row); position 3
				// gives 4 % 3 == 1, so it does.
				if ((position + 1) % 3 != 0)
					outRect.right = AutoUtils.getPercentHeightSize(27);
			}
		});
	}

	/**
	 * Three-column media grid: every cell gets a top gap, and the right gap here is scaled by
	 * width, not by height.
	 */
	private void initPreviewRecycleView(RecyclerView rvPhoto){
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		gridLayoutManager.setSmoothScrollbarEnabled(true);
		gridLayoutManager.setAutoMeasureEnabled(true);
		rvPhoto.setLayoutManager(gridLayoutManager);
		rvPhoto.setHasFixedSize(true);
		rvPhoto.setNestedScrollingEnabled(false);
		rvPhoto.setLayoutManager(gridLayoutManager);
		rvPhoto.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);

				outRect.top= AutoUtils.getPercentHeightSize(9);
				int position = parent.getChildAdapterPosition(view);
				// no right gap after the last item of a row
				if ((position + 1) % 3 != 0)
					outRect.right = AutoUtils.getPercentWidthSize(8);
			}
		});
	}

	@Override
	protected void initData() {
		edtRemark.setText(getPresenter().getRemark());
		// The adapter wraps the presenter's own remark list, so reloading that list in place and
		// notifying is enough to redraw it; with isShowExtraItem on, convert treats any position
		// past the data as the add cell.
		rvRemarkView.setAdapter(new PicturesAdapter<ReportRemarkModel>(this, R.layout.item_remark, getPresenter().getReportRemarkModels()) {
			@Override
			protected int getMaxSize() {
				return MAX_REMARK_MODEL;
			}

			@Override
			protected boolean isShowExtraItem() {
				return true;
			}

			@Override
			protected void convert(ViewHolder holder, ReportRemarkModel reportRemarkModel, int position) {

				// For example, with two saved remarks, position 2 is the add cell; the model
				// argument is not read in this branch.
				if (position > mDatas.size() - 1) {
					holder.setVisible(R.id.ivAdd, true);
					holder.setText(R.id.tvRemark, "");
					holder.setImageResource(R.id.ivAdd, R.drawable.ic_add);
					holder.getConvertView().setOnClickListener(v -> {
						LaunchUtil.launchActivity(ReceptionReportRemark2Activity.this, ReceptionEditDialog.class,
								ReceptionEditDialog.buildBundle("添加备注", "请输入要添加的备注内容", ""), REQUEST_CODE_REMARK_ADD);
						ActivityAnimation.AnimIn(ReceptionReportRemark2Activity.this);
					});
					// Returning false leaves a long press on the add cell unconsumed.
					holder.getConvertView().setOnLongClickListener(v -> false);
				} else {
					holder.setVisible(R.id.ivAdd, false);
					holder.setText(R.id.tvRemark, reportRemarkModel.mRemark);
					holder.getConvertView().setOnClickListener(v -> {
						// A tap appends the remark to the end of the current note without
						// replacing it, so the same remark can be added more than once.
						edtRemark.append(reportRemarkModel.mRemark);
					});
					holder.getConvertView().setOnLongClickListener(v -> {
						// The position is saved so onActivityResult can find this model; the
						// dialog is told that returning empty text deletes the remark.
						mCurEditPosition = position;
						String remark = reportRemarkModel.mRemark;
						LaunchUtil.launchActivity(ReceptionReportRemark2Activity.this, ReceptionEditDialog.class,
								ReceptionEditDialog.buildBundle("编辑备注", "内容为空表示删除", remark), REQUEST_CODE_REMARK_EDIT);
						ActivityAnimation.AnimIn(ReceptionReportRemark2Activity.this);
						return true;
					});
				}
			}
		});

		// Media grid over the presenter's file list; getItemCount below returns only the data
		// size, so this grid has no add cell.
		rvPreview.setAdapter(new PicturesAdapter<FileBean>(this, R.layout.item_photo_video, getPresenter().getFileBeen()) {
			@Override
			protected void convert(ViewHolder holder, FileBean file, int position) {
				super.convert(holder, file, position);
				// Files ending in .mp4 or .3gp count as video. The thumbnail needs a resolved
				// local path, so loadVideo may download the file first, and the subscription ends
				// when the activity is destroyed.
				if (file.mFileUrl.endsWith(".mp4") || file.mFileUrl.endsWith(".3gp")) {
					holder.setVisible(R.id.ivPlay, true);
					loadVideo(file)
							.compose(bindUntilEvent(ActivityEvent.DESTROY))
							.subscribe(file1 -> {
								LogUtil.d("视频地址" + file1);
								UiUtil.setVideoThumbImage((ImageView) holder.getView(R.id.ivImage), file1);
							}, ReceptionReportRemark2Activity.this::showError);
					// A tap resolves the video again through loadVideo, which finds the local or
					// cached copy if there is one, then opens the player on that path.
					holder.getConvertView().setOnClickListener(v -> loadVideo(file)
							.compose(bindUntilEvent(ActivityEvent.DESTROY))
							.subscribe(file1 -> {
								LaunchUtil.launchActivity(mContext, VideoPlayerActivity.class,
										VideoPlayerActivity.buildBundle(file1));
							}, ReceptionReportRemark2Activity.this::showError));
				} else {
					holder.setVisible(R.id.ivPlay, false);
					// Image source order: an existing local path as is, then a full URL as is;
					// anything else counts as relative and gets Constant.RELATIVE_URL in front.
					UiUtil.setImage((ImageView) holder.getView(R.id.ivImage), FileUtils.isFileExists(file.mFileUrl) ? file.mFileUrl :
							RegexUtils.isURL(file.mFileUrl) ? file.mFileUrl : Constant.RELATIVE_URL + file.mFileUrl);
					holder.getConvertView()
							.setOnClickListener(v -> LargeImageDialog.show(mContext, file.mFileUrl));
				}
				// Removal goes through the presenter, which drops the file from the shared list
				// and calls refreshData.
				holder.setOnClickListener(R.id.ivDelete, v -> getPresenter().removeFileBean(file));
			}

			// local file first, then the cached copy, otherwise download it into the cache
			public Observable<String> loadVideo(FileBean file) {
				// The download runs on the io scheduler and delivers on the main thread. The body
				// is written into the user's cache directory under mFileUrl with every "/"
				// removed, and the String returned by writeResponseBodyToFile is what subscribers
				// receive.
				return FileUtils.isFileExists(file.mFileUrl) ? Observable.just(file.mFileUrl) : FileUtils.isFileExists(UserManager.getInstance().
						getCurCacheFile() + file.mFileUrl) ? Observable.just(UserManager.getInstance().getCurCacheFile() + file.mFileUrl) :
						DataManager.getInstance().download(
								RegexUtils.isURL(file.mFileUrl) ? file.mFileUrl : Constant.RELATIVE_URL + file.mFileUrl)
								.map(responseBody ->
										FileUtils.writeResponseBodyToFile(new File(UserManager.getInstance().getCurCacheFile(), file.mFileUrl.replace("/", ""))
												.getAbsolutePath(), responseBody))
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread());
			}

			@Override
			public int getItemCount() {
				return mDatas.size();
			}
		});
	}

	@Override
	protected void setListener() {
		// Each change stores the text in the presenter and updates the counter; for example, 12
		// characters show "(12/1000)".
		RxTextView.textChanges(edtRemark)
				.subscribe(charSequence -> {
					getPresenter().setRemark(charSequence.toString());
					tvCountText.setText("(" + charSequence.toString().length() + "/1000)");
				});

		// The permissions are requested on each tap; ensure emits true only when every one of the
		// four is granted, otherwise the permission dialog is shown.
		ClickView(tvAdd)
				.compose(new RxPermissions(ReceptionReportRemark2Activity.this).ensure(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
						.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO))
				.subscribe(aBoolean -> {
					if (aBoolean) {
						PhotoSelectDialog.show(ReceptionReportRemark2Activity.this, i -> {
							if (i == PhotoSelectDialog.FromType.FROM_CAMERA) {
								// The camera screen receives the current list and returns a full
								// list, which replaces the presenter's list in onActivityResult.
								LaunchUtil.launchActivity(ReceptionReportRemark2Activity.this, ReceptionCameraActivity.class,
										ReceptionCameraActivity.buildBundle(ReceptionCameraActivity.CameraMode.BOTH, getPresenter().getFileBeen()),
										REQUEST_CODE_CAMERA);
							} else {
								// The picker allows up to 9 minus the current count; with 4 files,
								// up to 5 more. Picked paths are wrapped as CheckFile with a false
								// flag and appended straight to the presenter's list.
								RxPicker.of()
										.limit(0, 9 - getPresenter().getFileBeen().size())
										.single(false)
										.start(ReceptionReportRemark2Activity.this)
										.compose(RxPicker.composeToPath())
										.subscribe(path -> {
											for (String s : path) {
												getPresenter().getFileBeen().add(new CheckRecord.CheckFile(s, false));
											}
											rvPreview.getAdapter().notifyDataSetChanged();
										});
							}
						});
					} else {
						DialogUtil.showPermissionDialog(ReceptionReportRemark2Activity.this, "相机、录音和存储");
					}
				});

		ClickView(R.id.tvSure)
				.subscribe(v -> {
					// Returns the presenter's current files and text under "files" and "remark".
					setResult(Activity.RESULT_OK, new Intent()
							.putExtra("files", getPresenter().getFileBeen())
							.putExtra("remark", getPresenter().getRemark()));
					finish();
				});

		RxTextView.textChanges(edtRemark)
				.subscribe(charSequence -> {
					getPresenter().setRemark(charSequence.toString());
				});

	}

	/**
	 * Called by the presenter after a remark reload or a file removal; refreshes both grids from
	 * the lists they share with the presenter.
	 */
	public void refreshData() {
		rvPreview.getAdapter().notifyDataSetChanged();
		rvRemarkView.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A camera result replaces the whole file list, because setFileBeen clears it before
		// adding.
		if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
			ArrayList<FileBean> files = (ArrayList<FileBean>) intent.getSerializableExtra("data");
			getPresenter().setFileBeen(files);
			rvPreview.getAdapter().notifyDataSetChanged();
		}
		if (requestCode == REQUEST_CODE_REMARK_ADD && resultCode == Activity.RESULT_OK) {
			String remark = intent.getStringExtra("data");
			// Empty text from the add dialog is rejected with a toast, and nothing is saved.
			if (TextUtils.isEmpty(remark)) {
				ToastUtil.showToast("内容不能为空");
				return;
			}
			// The remark is saved with the current user's alias, so the presenter's alias-filtered
			// query returns it; requestReportRemark then reloads the list.
			ReportRemarkModel reportRemarkModel = new ReportRemarkModel();
			reportRemarkModel.mRemark = remark;
			reportRemarkModel.mAlias = UserManager.getInstance().getSimpleAlias();
			reportRemarkModel.save();
			getPresenter().requestReportRemark();
		}
		if (requestCode == REQUEST_CODE_REMARK_EDIT && resultCode == Activity.RESULT_OK) {
			String remark = intent.getStringExtra("data");
			// Uses the position saved at the last long press. Empty text deletes the stored remark
			// and anything else overwrites it, and either way the list is reloaded.
			ReportRemarkModel reportRemarkModel = getPresenter().getReportRemarkModels().get(mCurEditPosition);
			if (TextUtils.isEmpty(remark))
				reportRemarkModel.delete();
			else {
				reportRemarkModel.mRemark = remark;
				reportRemarkModel.save();
			}
			getPresenter().requestReportRemark();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reception_reportremark;
	}
}
