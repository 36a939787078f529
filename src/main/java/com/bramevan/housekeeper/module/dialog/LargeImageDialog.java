/*
 * Full-screen image viewer. onCreate sizes the window to the whole screen and builds a ViewPager
 * whose pages are PhotoViews, one per entry in mUrls, opening at mCurrentPosition. A tap on a
 * photo closes the dialog. A long press asks for storage permissions and, if they are granted,
 * offers a save action: the bitmap is loaded through Glide, written as a JPEG under the external
 * storage zt folder, registered with MediaStore and announced with a media scan broadcast.
 * Relative paths are turned into full URLs with Constant.RELATIVE_URL before loading.
 */
package com.bramevan.housekeeper.module.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.utils.ActionSheetDialog;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图查看Dialog
 */
public class LargeImageDialog extends AlertDialog {
    /**
     * Kept separately from getContext() because the long-press handler casts it to Activity for
     * RxPermissions, so the dialog must be created with an Activity context.
     */
    private Context mContext;
    /**
     * Index of the page shown first; it is applied once in initView, after the adapter is set.
     */
    private int     mCurrentPosition = 0;

    private List<String> mUrls;

    @Inject @Named("cache") File mCacheFile;

    public LargeImageDialog(Context context, List<String> urls, int position) {
        super(context, R.style.fullscreen_dialog);

        this.mContext = context;
        this.mUrls = urls;
        this.mCurrentPosition = position;
    }

    public static LargeImageDialog show(Context context, List<String> urls, int mCurrentPosition) {
        LargeImageDialog largeImageDialog = new LargeImageDialog(context, urls, mCurrentPosition);

        largeImageDialog.show();
        return largeImageDialog;
    }

    public static LargeImageDialog show(Context context, String url) {
        // A single URL is wrapped in a one-element list and opened at page 0.
        LargeImageDialog largeImageDialog = new LargeImageDialog(context, Arrays.asList(url), 0);

        largeImageDialog.show();
        return largeImageDialog;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // On KitKat and later the status bar is made translucent, so the image can extend under
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = getContentView(LayoutInflater.from(getContext()));

        initView(contentView);
        setContentView(contentView, params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        AutoUtils.autoSize(contentView);

        //setWindow
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window is centred, fills the screen, stays fully opaque and dims nothing behind it.
        attributes.gravity = Gravity.CENTER;
        attributes.width   = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height  = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.alpha = 1.f;
        attributes.dimAmount = 0.f;

        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setAttributes(attributes);
    }

    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_large_image, null);
    }

    protected void initView(View contentView) {
        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.vp);
        // Pages are built only when the pager asks for them and removed when it drops them.
        // instantiateItem returns the view itself, which is why isViewFromObject can compare by
        // identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                String url = mUrls.get(position);
                View itemView = initialPagerView(url);

                container.addView(itemView);
                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // Must follow setAdapter, because the pager ignores a current-item request while it has no
        // adapter.
        viewPager.setCurrentItem(mCurrentPosition);
    }

    private void showDialog(String url) {
        new ActionSheetDialog(mContext).builder()
                                       .setCancelable(false)
                                       .setCanceledOnTouchOutside(false)
                                       .addSheetItem("保存图片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                           @Override
                                           public void onClick(int which) {
                                               saveImage(url);
                                           }
                                       }).show();
    }

    private void saveImage(String url) {
        // Glide loads the image as a Bitmap asynchronously, and only the ready callback is
        // handled, so a failed load saves nothing and shows no message.
        Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                saveImageToGallery(mContext, bitmap);
            }
        });
    }

    private void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "zt");
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        // The name joins a zt prefix with the current time in milliseconds, for example
        // zt_1234567890.jpg, so saves made in different milliseconds get distinct files.
        String fileName = "zt" + "_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The bitmap is written as a JPEG at quality 100. Any exception while opening or
            // writing the stream shows the failure toast and returns before the gallery is
            // updated.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("保存失败");
            return;
        }

        String fileUrl = file.getAbsolutePath();
        //保存图片后发送广播通知更新数据库
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, fileUrl);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // The image is inserted into MediaStore with its path and MIME type, and a media-scanner
        // broadcast is sent carrying the inserted row's URI as its data.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileUrl));
        intent.setData(uri);
        context.sendBroadcast(intent);

        ToastUtil.showToast("保存成功");
    }

    protected View initialPagerView(String url) {
        PhotoView photoView = new PhotoView(getContext());
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                // The Constant.CAMERA_STORAGE permissions are requested on every long press. The
                // save sheet appears only when they are granted; otherwise a toast says the image
                // cannot be saved.
                new RxPermissions((Activity) mContext).request(Constant.CAMERA_STORAGE).subscribe(granted -> {
                    if (granted) {
                        showDialog(url);
                    } else {
                        ToastUtil.showToast("权限获取失败，无法保存图片");
                    }
                });
                // Returning true marks the long press as handled.
                return true;
            }
        });

        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Existing local files and strings that match the URL pattern load as given. Anything else
        // is treated as relative: for example, img/a.jpg loads from Constant.RELATIVE_URL followed
        // by img/a.jpg.
        UiUtil.setImage(photoView, FileUtils.isFileExists(url) || RegexUtils.isURL(url) ? url : (Constant.RELATIVE_URL + url));

        photoView.setOnViewTapListener((view, x, y) -> dismiss());

        return photoView;
    }
}
