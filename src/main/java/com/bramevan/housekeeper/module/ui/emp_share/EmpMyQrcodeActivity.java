/*
 * Shows the employee's QR code and saves it to device storage. The presenter's REQUEST_MYQRCODE
 * result arrives in udpateQrcode, which stores the URL and loads it into the image with Glide;
 * tapping the image requests it again. The save button asks for the storage permission, downloads
 * the image as bytes and writes them to a fixed file name in the injected directory. It then adds
 * the file to MediaStore and triggers a media scan. externalFile is injected in onCreate, so
 * saving relies on onCreate having run.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.AppManager;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.rxpicture.utils.CameraHelper;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.inject.Inject;
import javax.inject.Named;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MyQrcodePresenter.class)
public class EmpMyQrcodeActivity extends BaseActivity<MyQrcodePresenter> {


    /**
     * The directory the saved QR image goes into. AppManager fills it in onCreate.
     */
    @Inject
    @Named("files")
    public File externalFile;
    private ImageView ivQRCode;
    /**
     * Stays empty until udpateQrcode runs; the save button uses it only if RegexUtils accepts it
     * as a URL.
     */
    private String mQrcodeUrl = "";
    private String QRCODE_NAME = "emp_myqrCode.jpg";
    private Button btnSavePic;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class).setBackground(R.color.TextColor_333336);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so externalFile is still null until this point.
        AppManager.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myqrcode;
    }

    @Override
    protected void initView() {
        ivQRCode = findView(R.id.ivQRCode);
        TextView tvInfo = findView(R.id.tvInfo);
        btnSavePic = findView(R.id.btnSavePic);
        // API 24 and later use the flag-taking fromHtml; older versions fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvInfo.setText(Html.fromHtml("让客户用<font color=\"#14956C\" style=\"font-size:12px\">微信</font>扫描您的二维码", Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvInfo.setText(Html.fromHtml("让客户用<font color=\"#14956C\" style=\"font-size:12px\">微信</font>扫描您的二维码"));
        }
    }

    @Override
    protected void initData() {
        getPresenter().start(MyQrcodePresenter.REQUEST_MYQRCODE);
    }


    @Override
    protected void setListener() {
        ClickView(ivQRCode).subscribe((v -> {
            getPresenter().start(MyQrcodePresenter.REQUEST_MYQRCODE);
        }));
        // ensure turns each click into one boolean that tells whether the storage permission was
        // granted.
        ClickView(btnSavePic).compose(new RxPermissions(EmpMyQrcodeActivity.this).ensure(Constant.EXTERNAL_STORAGE)).subscribe((granted -> {
            if (granted) {
                // Any earlier file with the same name is deleted first, so every save replaces the
                // previous image.
                File qrcodeFile = new File(externalFile, QRCODE_NAME);
                if (qrcodeFile.exists()) {
                    qrcodeFile.delete();
                }
                // Before the presenter delivers a URL, mQrcodeUrl is "", so the check fails and
                // the tap silently does nothing.
                if (RegexUtils.isURL(mQrcodeUrl)) {
                    // Glide loads the image as a bitmap and encodes it to bytes, and
                    // onResourceReady passes those bytes on to be written.
                    Glide.with(EmpMyQrcodeActivity.this).load(mQrcodeUrl).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                        @Override
                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                            saveFileToSD(qrcodeFile.getAbsolutePath(), resource);
                        }
                    });
                }
            } else {
                DialogUtil.showPermissionDialog(EmpMyQrcodeActivity.this, "相册或存储");
            }
        }));

    }

    /**
     * Keeps the URL for the save button, then shows the image with disk caching. The same failure
     * drawable is used for both the placeholder and the error image.
     */
    public void udpateQrcode(String qrcodeUrl) {
        this.mQrcodeUrl = qrcodeUrl;
        Glide.with(this).load(qrcodeUrl).placeholder(R.drawable.ic_myqrcode_laod_fail)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_myqrcode_laod_fail).into(ivQRCode);
    }

    /**
     * Writes the bytes and shows a success or failure toast. The MediaStore insert and the
     * directory scan come after the write attempt, whatever its outcome.
     */
    public void saveFileToSD(String filePath, byte[] data) {
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(data);
            fos.close();
            ToastUtil.showToast("图片已成功保存到" + filePath);
        } catch (Exception e) {
            ToastUtil.showToast("保存失败");
        }
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), filePath, QRCODE_NAME, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        CameraHelper.scanPic(EmpMyQrcodeActivity.this, externalFile);
    }
}
