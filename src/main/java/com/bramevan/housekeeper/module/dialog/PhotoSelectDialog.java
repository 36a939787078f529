/*
 * Asks how a photo should be obtained. The listener is passed to show and stored before the dialog
 * appears. The camera and album options each dismiss the dialog and then report a FromType value,
 * while cancel only dismisses.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

/**
 * 照片选择方式选择Dialog
 */
public class PhotoSelectDialog extends BaseAnimDialog {
    private OnPhotoTypeListener mOnPhotoTypeListener;

    protected PhotoSelectDialog(Context context) {
        super(context);
    }

    public static PhotoSelectDialog show(Context context, OnPhotoTypeListener onPhotoTypeListener) {
        PhotoSelectDialog photoSelectDialog = new PhotoSelectDialog(context);

        photoSelectDialog.mOnPhotoTypeListener = onPhotoTypeListener;
        photoSelectDialog.show();
        return photoSelectDialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_photo_select, null);
    }

    @Override
    protected void initView(View contentView) {
        contentView.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.tvTakePhoto).setOnClickListener(v -> {
            dismiss();
            // A null listener still lets the dialog close, but no choice is reported.
            if (mOnPhotoTypeListener == null) {
                return;
            }
            mOnPhotoTypeListener.select(PhotoSelectDialog.FromType.FROM_CAMERA);
        });

        contentView.findViewById(R.id.tvFromAlbum).setOnClickListener(v -> {
            dismiss();
            if (mOnPhotoTypeListener == null) {
                return;
            }
            mOnPhotoTypeListener.select(PhotoSelectDialog.FromType.FROM_ALBUM);
        });
    }

    public interface OnPhotoTypeListener {
        void select(FromType fromType);
    }

    /**
     * The two sources reported to OnPhotoTypeListener.select: taking a new photo or picking one
     * from the album.
     */
    public enum FromType {
        FROM_CAMERA,
        FROM_ALBUM
    }
}
