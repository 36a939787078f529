/*
 * Shows the reception exterior photos in a four-column grid backed by the presenter's FileBean
 * list, which this activity and its adapter change directly. Photos come from the launching
 * intent, from the camera screen's result, or from the picture picker. The adapter's extra add
 * slot asks for permissions and then offers a camera-or-gallery choice. A title-bar toggle
 * switches between edit mode, where items are selected and removed through the presenter, and
 * normal mode, where the confirm button asks the presenter to save. On finish the current list
 * goes back to the caller under the "data" extra.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.model.FileBean;
import com.bramevan.housekeeper.module.adapter.PicturesAdapter;
import com.bramevan.housekeeper.module.dialog.LargeImageDialog;
import com.bramevan.housekeeper.module.dialog.PhotoSelectDialog;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.rxpicture.RxPicker;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <pre>
 * 接车 外观拍照
 * </pre>
 */
@RequiresPresenter(ReceptionSurfacePhotoPresenter.class)
public class ReceptionSurfacePhotoActivity extends BaseActivity<ReceptionSurfacePhotoPresenter> {

    /**
     * Key under which buildBundle stores the photo list and getExtra reads it back.
     */
    private static final String KEY_IMAGES = "images";
    private final int PERMISSION_CAMERA = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    /**
     * Cap handed to the adapter through getMaxSize and used to work out how many more photos the
     * gallery picker may add.
     */
    private final int MAX_PHOTO_SIZE = 9;

    private RecyclerView rvPhoto;
    private TextView tvSure;
    private LinearLayout llEditMode;
    private PicturesAdapter<FileBean> mAdapter;
    private TextView tvDelete;
    private TextView tvAll;

    /**
     * Read by resetMode and by the adapter, which hides the add slot and shows the selection marks
     * while it is true. A subclass sets it before initView to start in edit mode.
     */
    protected boolean mIsEditMode = false;//是否是编辑模式

    /**
     * Puts the list in as a Serializable, which getExtra casts back to an ArrayList of FileBean.
     */
    public static Bundle buildBundle(ArrayList<FileBean> fileBeen) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_IMAGES, fileBeen);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        List<FileBean> fileBens = (ArrayList<FileBean>) getIntent().getSerializableExtra(KEY_IMAGES);
        // Entries are appended to the presenter's list rather than replacing it.
        getPresenter().getFileBeen().addAll(fileBens);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_surface_photo;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("外观检查");
    }

    /**
     * Reads mIsEditMode to set the toggle text and to show either the confirm button or the edit
     * bar. It binds the click listener again on each call, so calling it after a mode change keeps
     * the title bar and bottom bar in step.
     */
    private void resetMode(ViewGroup content) {
        TextView tvRightEdit = (TextView) content.findViewById(R.id.tvRight);
        tvRightEdit.setText(mIsEditMode ? "取消" : "编辑");
        tvSure.setVisibility(mIsEditMode ? View.GONE : View.VISIBLE);
        llEditMode.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        tvRightEdit.setOnClickListener(v -> {
            // Entering edit mode is refused while the list is empty; leaving edit mode is never
            // blocked.
            if (!mIsEditMode && getPresenter().getFileBeen().size() == 0) {
                ToastUtil.showToast("没有可编辑的文件");
                return;
            }
            mIsEditMode = !mIsEditMode;
            resetMode(getBaseTitleBar().getTitleBarView());
            // A full refresh makes the adapter re-check isShowExtraItem and the visibility of the
            // selection marks.
            rvPhoto.getAdapter().notifyDataSetChanged();
        });
    }

    @Override
    protected void initView() {
        rvPhoto = (RecyclerView) findView(R.id.rvPhoto);
        tvSure = (TextView) findView(R.id.tvSure);
        llEditMode = (LinearLayout) findView(R.id.llEditMode);
        tvDelete = (TextView) findView(R.id.tvDelete);
        tvAll = (TextView) findView(R.id.tvAll);
        // resetMode needs tvSure and llEditMode, so it runs only after they are found.
        resetMode(getBaseTitleBar().getTitleBarView());
    }

    @Override
    protected void initData() {
        // The column count of 4 matches the modulo in the item decoration below.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new PicturesAdapter<FileBean>(this, R.layout.item_reception_photo, getPresenter().getFileBeen()) {
            @Override
            protected void convert(ViewHolder holder, FileBean item, int position) {
                ImageView imageView = holder.getView(R.id.ivImage);
                // The delete button's enabled state and tag are refreshed from the current
                // selection on each bind; the click filter in setListener relies on this tag.
                tvDelete.setEnabled(getSelectedItem().size() != 0);
                tvDelete.setTag(getSelectedItem());
                holder.setSelect(R.id.ivChoose, isItemChecked(position));
                holder.setVisible(R.id.ivChoose, mIsEditMode);
                // A position past the list's last index is the add slot: with 3 photos, position 3
                // shows the add icon.
                if (position > getPresenter().getFileBeen().size() - 1) {
                    imageView.setImageResource(R.drawable.ic_add_photo);
                    // RxPermissions emits true only when each requested permission is granted;
                    // otherwise the permission dialog names the camera, audio and storage
                    // permissions.
                    imageView.setOnClickListener(v -> new RxPermissions(ReceptionSurfacePhotoActivity.this)
                            .request(Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(granted -> {
                                if (granted) {
                                    showPhotoSelector();
                                } else {
                                    DialogUtil.showPermissionDialog(ReceptionSurfacePhotoActivity.this, "相机、录音和存储");
                                }
                            }));
                } else {
                    // A local file that exists or a full URL is used as it is; any other value is
                    // taken as a server-relative path and prefixed with Constant.RELATIVE_URL.
                    UiUtil.setImage(imageView, FileUtils.isFileExists(item.mFileUrl) || RegexUtils.isURL(item.mFileUrl) ? item.mFileUrl : Constant.RELATIVE_URL + item.mFileUrl);
                    // The dialog gets the whole path list and the tapped position, so it can open
                    // at this photo.
                    imageView.setOnClickListener(v -> LargeImageDialog.show(ReceptionSurfacePhotoActivity.this, getPresenter().getImagePath(), position));
                    holder.setOnClickListener(R.id.ivChoose, v -> {
                        if (isItemChecked(position)) {
                            setItemChecked(position, false);
                        } else {
                            setItemChecked(position, true);
                        }
                        // Redrawing rebinds each item, which updates the delete button's enabled
                        // state and tag.
                        notifyDataSetChanged();
                    });
                }
            }

            @Override
            protected boolean isShowExtraItem() {
                // With the add slot hidden in edit mode, only real photos can be selected.
                return !mIsEditMode;
            }

            @Override
            protected int getMaxSize() {
                return MAX_PHOTO_SIZE;
            }
        };
        rvPhoto.setAdapter(mAdapter);
        rvPhoto.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets a scaled 6-unit top and left gap; only the fourth column also
                // gets a right gap, e.g. positions 3 and 7, where (position + 1) % 4 == 0.
                outRect.top = AutoUtils.getPercentHeightSize(6);
                outRect.left = AutoUtils.getPercentWidthSize(6);
                int position = parent.getChildAdapterPosition(view);
                if ((position + 1) % 4 == 0) {
                    outRect.right = AutoUtils.getPercentWidthSize(6);
                }
            }
        });
    }

    /**
     * The camera path hands the current list to ReceptionCameraActivity and picks up its result in
     * onActivityResult. The gallery path appends the chosen paths here.
     */
    private void showPhotoSelector() {
        PhotoSelectDialog.show(this, fromType -> {
            if (fromType == PhotoSelectDialog.FromType.FROM_CAMERA) {
                LaunchUtil.launchActivity(this, ReceptionCameraActivity.class, ReceptionCameraActivity.buildBundle(ReceptionCameraActivity.CameraMode.ONLY_CAPTURE, getPresenter().getFileBeen()), REQUEST_CODE_CAMERA);
            } else {
                RxPicker.of()
                        .limit(0, MAX_PHOTO_SIZE - getPresenter().getFileBeen().size())
                        .single(false)
                        .start(this)
                        .compose(RxPicker.composeToPath())
                        .subscribe(paths -> {
                            for (String path : paths) {
                                // Picked local paths become new FileBeans; at save time the
                                // presenter uploads those whose file exists.
                                getPresenter().getFileBeen().add(new FileBean(path));
                            }
                            rvPhoto.getAdapter().notifyDataSetChanged();
                        });
            }
        });
    }

    @Override
    protected void setListener() {
        ClickView(tvDelete)
                .filter(o -> tvDelete.getTag() != null)
                .subscribe(o -> showDeleteRemind());

        ClickView(R.id.tvSure)
                .subscribe(aVoid -> getPresenter().saveFile());
        ClickView(tvAll)
                .doOnNext(aVoid -> tvAll.setSelected(!tvAll.isSelected()))
                .subscribe(aVoid -> {
                    mAdapter.selectAll(tvAll.isSelected());
                    mAdapter.notifyDataSetChanged();
                });
    }

    private void showDeleteRemind() {
        // On confirmation the current selection goes to the presenter, which calls
        // deleteFileComplete once the list is updated.
        RemindDialog.show(this, new BaseDialog.DialogContent().setContent("是否删除已选中的图片？")).setOnDialogRightListener(()
                -> getPresenter().deleteFile(mAdapter.getSelectedItem())
        );
    }

    /**
     * Each exit, including the presenter's finish after a successful save, returns RESULT_OK with
     * the current list under "data".
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("data", getPresenter().getFileBeen());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera screen was given the current list, so its returned list replaces this one
        // instead of being appended.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            ArrayList<FileBean> fileBeen = (ArrayList<FileBean>) data.getSerializableExtra("data");
            boolean isPreview = data.getBooleanExtra("isPreview", false);
            getPresenter().getFileBeen().clear();
            getPresenter().getFileBeen().addAll(fileBeen);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the presenter after deletion. It flips edit mode, which takes the normal screen
     * back out of editing, clears the selection, and redraws the grid and the title bar.
     */
    public void deleteFileComplete() {
        mIsEditMode = !mIsEditMode;
        mAdapter.clearSelect();
        mAdapter.notifyDataSetChanged();
        resetMode(getBaseTitleBar().getTitleBarView());
    }
}
