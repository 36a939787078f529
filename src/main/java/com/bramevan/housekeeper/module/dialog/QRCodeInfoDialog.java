/*
 * Dialog built in two steps. The static show method stores the bitmap on a new instance and opens
 * it. initView then puts that bitmap into the layout's image view and makes a tap on the image
 * dismiss the dialog.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseDialog;

/**
 * Shows a QR code large enough to be scanned; tapping it closes the dialog.
 */
public class QRCodeInfoDialog extends BaseDialog {
    private Bitmap mQRCode;

    protected QRCodeInfoDialog(Context context) {
        super(context);
    }

    public static QRCodeInfoDialog show(Context context, Bitmap qrCode) {
        QRCodeInfoDialog dialog = new QRCodeInfoDialog(context);
        // Stored before show() so the bitmap is already in place by the time initView reads it.
        dialog.mQRCode = qrCode;
        dialog.show();
        return dialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_qrcode_info, null);
    }

    @Override
    protected void initView(View contentView) {
        ImageView ivQRCode = (ImageView) contentView.findViewById(R.id.ivQRCode);
        ivQRCode.setImageBitmap(mQRCode);
        ivQRCode.setOnClickListener(view -> dismiss());
    }
}
