/*
 * Full-screen popup that shows a staff QR image and name, with close and save buttons.
 * setQr(String) shows an image from a URL and remembers that URL; saving loads the URL again
 * through Glide as bytes and writes them to a PNG in the public DCIM directory. The file is then
 * added to the media store and a scan is broadcast. Closing dismisses the popup and then calls the
 * CloseListener, so one must be set before the close button is tapped.
 */
package com.module.huaxiang.widge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.module.huaxiang.R;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QrPopWindow extends PopupWindow {

    private Context context;
    private View view;

    public QrPopWindow(Context context) {
        this.context = context;
        // Inflated without a parent, so width and height are set explicitly below.
        view = LayoutInflater.from(this.context).inflate(R.layout.item_popup_qr, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popup_qr);
        view.findViewById(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
            listener.close();
        });
        view.findViewById(R.id.tv_saveQr).setOnClickListener(view -> {
            saveQrCode();
        });
        iv_staff_qr_pt = (ImageView) view.findViewById(R.id.iv_staff_qr);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
    }

    /**
     * Called after dismiss on close; null until setCloseListener runs.
     */
    CloseListener listener;

    ImageView iv_staff_qr_pt;

    TextView tv_name;

    public void setCloseListener(CloseListener listener) {
        this.listener = listener;
    }

    /**
     * Set by setQr(Bitmap) only; saving reads qrCodeUrl, so a QR given only as a bitmap is not
     * saved.
     */
    Bitmap bitmap;


    private void saveQrCode() {
        // Without a URL the tap does nothing and shows no message.
        if (TextUtils.isEmpty(qrCodeUrl)) return;
        // Glide delivers the encoded image bytes in the callback, and the file is written there.
        Glide.with(context).load(qrCodeUrl).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> animation) {
                saveBitmap(bytes);
            }
        });
    }

    /**
     * 保存图片
     */
    public void saveBitmap(byte[] data) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            try {

                // The name is fixed, so each save overwrites the previous file at the same path.
                String fileName = "UserQr.png";
                String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
                String path = dir + "/" + fileName;

                File file = new File(dir);
                if (!file.exists()) file.mkdirs();

                fos = new FileOutputStream(path);
                fos.write(data);
                // The toast reports success only when the file is present after writing.
                if (new File(path).exists()) {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), path, fileName, null);
                    Uri uri = Uri.fromFile(new File(path));
                    // Asks the media scanner to index the file so it shows up in gallery apps.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    ToastUtil.showToast("已保存至相册");

                } else {
                    ToastUtil.showToast("保存失败");
                }

            } catch (IOException e) {
                // Write errors are only logged, so the user sees no toast in this case.
                e.printStackTrace();
            } finally {
                // Closes the stream in finally whether or not the write succeeded.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ToastUtil.showToast("请检查SD卡是否可用");
        }
    }

    public interface CloseListener {
        void close();
    }

    String qrCodeUrl;

    public void setQr(Bitmap bitmap) {
        this.bitmap = bitmap;
        iv_staff_qr_pt.setImageBitmap(bitmap);
    }

    public void setQr(String url) {
        // An empty URL is ignored, leaving the earlier URL and image in place.
        if (TextUtils.isEmpty(url)) return;
        this.qrCodeUrl = url;
        UiUtil.setImage(iv_staff_qr_pt, url);
    }

    public void setName(String name) {
        tv_name.setText(name);
    }


}
