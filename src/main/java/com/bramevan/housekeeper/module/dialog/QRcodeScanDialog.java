package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.UiUtil;

/**
 * Shows a WeChat QR code for the customer to scan; the button closes the dialog and tells the
 * caller the code was scanned.
 */
public class QRcodeScanDialog extends BaseDialog {
    private String mImageUrl;
    private View.OnClickListener mOnScannedListener;

    protected QRcodeScanDialog(Context context) {
        super(context);
    }

    /**
     * @param imageUrl full URL, or a path relative to the server
     */
    public static QRcodeScanDialog show(Context context, String imageUrl, View.OnClickListener onScannedListener) {
        QRcodeScanDialog dialog = new QRcodeScanDialog(context);
        dialog.mImageUrl = imageUrl;
        dialog.mOnScannedListener = onScannedListener;
        dialog.show();
        return dialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_qrcode_scan, null);
    }

    @Override
    protected void initView(View contentView) {
        ImageView ivQRCode = (ImageView) contentView.findViewById(R.id.ivQRCode);
        UiUtil.setImage(ivQRCode, RegexUtils.isURL(mImageUrl) ? mImageUrl : Constant.RELATIVE_URL + mImageUrl);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tvSure);
        tvSure.setText("已扫码");
        tvSure.setOnClickListener(view -> {
            dismiss();
            if (mOnScannedListener != null) mOnScannedListener.onClick(view);
        });
    }
}
