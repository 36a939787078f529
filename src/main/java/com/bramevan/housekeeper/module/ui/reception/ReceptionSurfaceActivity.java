/*
 * Shows a car's exterior-inspection picture on a drawable canvas that can be marked with a pen or
 * eraser, panned with one finger and pinch-zoomed with two. initData asks the presenter for the
 * surface data, and showCarSurface loads the image through Glide and builds a new GraffitiView
 * around the bitmap. The title-bar Save button and the send-out dialog both call save() on the
 * canvas. The onSaved callback then writes the image to a file, hands its path to the presenter,
 * and uses the isSendOut flag to choose between sendOut and saveVisualInspection.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.FileBean;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.bramevan.housekeeper.module.widge.graffiti.GraffitiListener;
import com.bramevan.housekeeper.module.widge.graffiti.GraffitiSelectableItem;
import com.bramevan.housekeeper.module.widge.graffiti.GraffitiView;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ImageUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus creates a ReceptionSurfacePresenter for this activity, and getPresenter() returns that
 * instance.
 */
@RequiresPresenter(ReceptionSurfacePresenter.class)
public class ReceptionSurfaceActivity extends BaseActivity<ReceptionSurfacePresenter> implements View.OnTouchListener {
    private RelativeLayout rlContainer;
    protected ImageView ivCamera;
    protected ImageView ivPicture;
    protected ImageView ivPen;
    protected ImageView ivEraser;
    protected ImageView ivUndo;

    /**
     * These request codes let onActivityResult tell a camera result apart from a
     * customer-selection result.
     */
    private final int REQUEST_CODE_CAMERA = 1;
    private final int REQUEST_CODE_CUSTOMER = 2;

    //---------- GraffitiView ----------
    private GraffitiView mGraffitiView;
    /**
     * This is the minimum change in finger distance before a pinch rescales the canvas; initData
     * reads it from the system configuration.
     */
    private int mTouchSlop;
    private float mTouchLastX;
    private float mTouchLastY;
    /**
     * Counts the fingers down: ACTION_DOWN sets it to 1, each extra pointer adds one, each
     * pointer-up removes one, and UP or CANCEL resets it to 0. A value of 2 or more means zoom
     * rather than pan.
     */
    private int mTouchMode;
    /**
     * mOldDist and mOldScale are captured when the second finger lands, and the new scale is
     * mOldScale times mNewDist divided by mOldDist.
     */
    private float mOldDist;
    private float mNewDist;
    private float mOldScale;
    /**
     * The pinch centre is kept in screen coordinates and also converted to canvas coordinates at
     * pointer-down, so each rescale can recompute the translation from the same point.
     */
    private float mTouchCentreX;
    private float mTouchCentreY;
    private float mToucheCentreXOnGraffiti;
    private float mToucheCentreYOnGraffiti;

    /**
     * False while the pen or eraser is selected, so onTouch declines the event and the canvas
     * receives it for drawing instead of panning.
     */
    private boolean mCanMove = true;
    private float mScale = 1.0f;    //当前缩放值
    /**
     * Clamp range for pinch zoom: the canvas never shrinks below its fitted size or grows past
     * four times it.
     */
    private final float mMaxScale = 4.0f;
    private final float mMinScale = 1.0f;

    /**
     * Set when a second finger lands. The next one-finger move only resets the last point instead
     * of panning, so lifting a finger after a pinch does not make the image jump to the remaining
     * finger's position.
     */
    boolean mIsBusy = false;

    protected ImageView ivTodo;
    /**
     * Set just before save() from the send dialog, then read and cleared in onSaved.
     */
    private boolean isSendOut;//是否是发送并保存到微信

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_surface;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("外观检查")
                .setRightText("保存")
                .setOnRightClickListener(v -> {
                    // Does nothing until an image has been loaded and the canvas exists.
                    if (mGraffitiView == null) return;
                    mGraffitiView.save();
                });
    }

    @Override
    protected void initView() {
        rlContainer = (RelativeLayout) findView(R.id.rlContainer);
        ivCamera = (ImageView) findView(R.id.ivCamera);
        ivPicture = (ImageView) findView(R.id.ivPicture);
        ivPen = (ImageView) findView(R.id.ivPen);
        ivEraser = (ImageView) findView(R.id.ivEraser);
        ivUndo = (ImageView) findView(R.id.ivUndo);
        ivTodo = (ImageView) findView(R.id.ivTodo);
    }

    @Override
    protected void initData() {
        mTouchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
        getPresenter().getSurfaceData();
    }

    public void showCarSurface(FileBean fileBean) {
        String url = null;
        if (fileBean != null) {
            // An absolute URL is used as is, and anything else gets Constant.RELATIVE_URL
            // prepended, so "a/b.jpg" becomes RELATIVE_URL + "a/b.jpg". A null bean or an empty
            // URL falls back to the bundled car drawable.
            url = (RegexUtils.isURL(fileBean.mFileUrl)) ? fileBean.mFileUrl : Constant.RELATIVE_URL + fileBean.mFileUrl;
        }
        Glide.with(this)
                .load(TextUtils.isEmpty(url) ? Integer.valueOf(R.drawable.car) : (Object) url)
                .asBitmap()
                .override(AutoUtils.getPercentWidthSize(1080), AutoUtils.getPercentHeightSize(1920))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        setGraffitiView(bitmap);
                    }
                });
    }

    /**
     * Replaces any earlier canvas, then resets both tool buttons and mCanMove so the new canvas
     * starts in pan mode.
     */
    private void setGraffitiView(Bitmap bitmap) {
        rlContainer.removeAllViews();
        mGraffitiView = new GraffitiView(this, bitmap, null, true, new GraffitiListener() {
            @Override
            public void onSaved(Bitmap newBitmap, Bitmap oldBitmap) {
                // The previous bitmap is recycled here so its memory is released once the edited
                // one has been produced.
                if (oldBitmap != null && !oldBitmap.isRecycled())
                    oldBitmap.recycle();
                // The file is named from the current time in milliseconds and placed in the
                // presenter's cache directory.
                File outFile = new File(getPresenter().mCacheFile, System.currentTimeMillis() + ".jpg");
                String path = outFile.getAbsolutePath();
                // If the bitmap is missing or recycled, or the write fails, a toast is shown and
                // the presenter is not updated.
                if (newBitmap == null || newBitmap.isRecycled() || !ImageUtils.save(newBitmap, path, Bitmap.CompressFormat.PNG, true)) {
                    ToastUtil.showToast("保存失败");
                    return;
                }
                getPresenter().setImagePath(path);
                // The flag is cleared before sending, so a later plain Save goes to
                // saveVisualInspection.
                if (isSendOut) {
                    isSendOut = false;
                    getPresenter().sendOut();
                } else {
                    getPresenter().saveVisualInspection();
                }
            }

            @Override
            public void onReady() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y) {

            }

            @Override
            public void onSelectedItem(GraffitiSelectableItem graffitiSelectableItem, boolean selected) {
            }
        });
        // The activity sees every touch first and decides between pan, zoom, or passing the event
        // through.
        mGraffitiView.setOnTouchListener(this);
        rlContainer.addView(mGraffitiView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ivPen.setSelected(false);
        ivEraser.setSelected(false);
        mCanMove = true;
    }

    //---------- 监听器 ----------
    @Override
    protected void setListener() {
        //查看照片
        ClickView(ivPicture).subscribe(aVoid -> {
            LaunchUtil.launchActivity(this, ReceptionSurfacePhotoActivity.class, ReceptionSurfacePhotoActivity.buildBundle(getPresenter().getFileBeen()));
        });

        //拍录音照片
        ClickView(ivCamera).compose(new RxPermissions(this).ensure(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)).subscribe(aBoolean -> {
            // RxPermissions' ensure emits true only when all four permissions are granted;
            // otherwise a dialog explains what is needed.
            if (aBoolean) {
                LaunchUtil.launchActivity(this, ReceptionCameraActivity.class, ReceptionCameraActivity.buildBundle(ReceptionCameraActivity.CameraMode.ONLY_CAPTURE, getPresenter().getFileBeen()), REQUEST_CODE_CAMERA);
            } else {
                DialogUtil.showPermissionDialog(this, "相机、录音和存储");
            }
        });

        //发送至微信
        ClickView(R.id.tvSendOut).subscribe(aVoid -> {
            //未选择客户
            if (getPresenter().getBillCustomerInfo() == null) {
                RemindDialog.show(this, new BaseDialog.DialogContent("返回", "选择客户")
                        .setContent("请选择客户后进行保存操作！"))
                        .setOnDialogRightListener(() -> {
                            LaunchUtil.launchActivity(this, CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), REQUEST_CODE_CUSTOMER);
                        });
            } else {
                RemindDialog.show(this, new BaseDialog.DialogContent("取消", "发送")
                        .setContent("是否确认发送外观检查至客户微信！"))
                        .setOnDialogRightListener(() -> {
                            if (mGraffitiView == null) return;
                            // The flag must be set before save() so that onSaved takes the send
                            // path.
                            isSendOut = true;
                            mGraffitiView.save();
                        });
            }
        });

        //点击画笔
        ClickView(R.id.ivPen).subscribe(aVoid -> {
            // Pen and eraser are exclusive: selecting one clears the other, and a second click
            // toggles it off, which re-enables panning.
            ivEraser.setSelected(false);
            ivPen.setSelected(!ivPen.isSelected());
            setDrawerPen();
        });

        //点击橡皮擦
        ClickView(ivEraser).subscribe(aVoid -> {
            ivPen.setSelected(false);
            ivEraser.setSelected(!ivEraser.isSelected());
            setDrawerEraser();
        });

        //点击撤消
        ClickView(ivUndo).subscribe(aVoid -> {
            if (mGraffitiView == null) return;
            mGraffitiView.undo();
        });

        //点击重做
        ClickView(ivTodo).subscribe(aVoid -> {
            if (mGraffitiView == null) return;
            mGraffitiView.redo();
        });

    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Returning false leaves the event to the canvas's own handling, which is how drawing
        // reaches it.
        if (!mCanMove)
            return false;

        //判断是否放大了
        mScale = mGraffitiView.getScale();

        // Masking removes the pointer index so that pointer-down and pointer-up events match their
        // case labels.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mTouchMode = 1;
                mTouchLastX = motionEvent.getX();
                mTouchLastY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mTouchMode++;
                mOldScale = mGraffitiView.getScale();
                // Distance and scale at pinch start are the baseline for every later move in this
                // gesture.
                mOldDist = spacing(motionEvent);
                mTouchCentreX = (motionEvent.getX(0) + motionEvent.getX(1)) / 2;
                mTouchCentreY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2;
                mToucheCentreXOnGraffiti = mGraffitiView.toX(mTouchCentreX);
                mToucheCentreYOnGraffiti = mGraffitiView.toY(mTouchCentreY);
                mIsBusy = true; // 防止缩放时移动视觉效果不好
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode < 2) { // 移动处理
                    if (mIsBusy) {
                        mIsBusy = false;
                        mTouchLastX = motionEvent.getX();
                        mTouchLastY = motionEvent.getY();
                    } else {
                        float incrementX = motionEvent.getX() - mTouchLastX;
                        float incrementY = motionEvent.getY() - mTouchLastY;
                        // Pans by the finger's movement since the last event and adds it to the
                        // current translation.
                        mGraffitiView.setTrans(mGraffitiView.getTransX() + incrementX, mGraffitiView.getTransY() + incrementY);
                        mTouchLastX = motionEvent.getX();
                        mTouchLastY = motionEvent.getY();
                    }
                } else {
                    // 缩放处理
                    mNewDist = spacing(motionEvent);

                    // Small distance jitter below the touch slop is ignored. For example, with
                    // mOldScale 2, spreading the fingers from 200 to 300 px gives a scale of 3.0,
                    // while 200 to 500 px gives 5.0, which is clamped to 4.0.
                    if (Math.abs(mNewDist - mOldDist) >= mTouchSlop) {
                        float scale = mNewDist / mOldDist;
                        mScale = mOldScale * scale;
                        if (mScale > mMaxScale) {
                            mScale = mMaxScale;
                        }
                        if (mScale < mMinScale) {
                            mScale = mMinScale;
                        }
                        mGraffitiView.setScale(mScale);
                        // After rescaling, the translation is recomputed from the pinch centre in
                        // screen and canvas coordinates captured at pointer-down.
                        float x = mGraffitiView.toTransX(mTouchCentreX, mToucheCentreXOnGraffiti);
                        float y = mGraffitiView.toTransY(mTouchCentreY, mToucheCentreYOnGraffiti);
                        mGraffitiView.setTrans(x, y);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With one finger left, the mode drops back to 1 and later moves pan, after the
                // mIsBusy reset.
                mTouchMode--;
                break;
        }
        return true;
    }

    /**
     * Euclidean distance between the first two pointers; for example, points (0,0) and (3,4) give
     * 5.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Switches to an eraser of size 15, and panning is off while the eraser button is selected.
     */
    private void setDrawerEraser() {
        if (mGraffitiView == null) return;
        mGraffitiView.setPen(GraffitiView.Pen.ERASER);
        mGraffitiView.setPaintSize(15);
        mCanMove = !ivEraser.isSelected();
    }

    /**
     * Switches to a freehand pen of size 3, and panning is off while the pen button is selected.
     */
    private void setDrawerPen() {
        if (mGraffitiView == null) return;
        mGraffitiView.setPen(GraffitiView.Pen.HAND);
        mGraffitiView.setPaintSize(3);
        mCanMove = !ivPen.isSelected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // The camera returns its list of FileBean under "data", which is then shown in the
            // photo activity.
            LaunchUtil.launchActivity(this, ReceptionSurfacePhotoActivity.class, ReceptionSurfacePhotoActivity.buildBundle((ArrayList<FileBean>) data.getSerializableExtra("data")));
        }

        if (requestCode == REQUEST_CODE_CUSTOMER && resultCode == RESULT_OK) {
            // Stores the chosen customer so the next send-out click shows the send confirmation
            // instead of the customer prompt.
            getPresenter().setBillCustomerInfo((BillCustomerInfo) data.getSerializableExtra("customerInfo"));
        }
    }

}
