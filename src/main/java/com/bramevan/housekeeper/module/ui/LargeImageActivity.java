/*
 * Full-screen image viewer that shows either one image from "imgUrl" or a list from "imgUrls"
 * opened at "currentPosition"; the two actionStart overloads build these intents. onCreate reads
 * the extras into mUrls and currentPosition. initView then creates one zoomable PhotoView per URL
 * and puts them in a ViewPager. The window is afterwards set to fill the screen without dimming,
 * and tapping any image closes it.
 */
package com.bramevan.housekeeper.module.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 点击图片弹出大图
 *
 */
public class LargeImageActivity extends Activity {

    /**
     * Not null once onCreate has run: a single URL gives a one-item list, and a missing "imgUrls"
     * extra gives an empty list.
     */
    public List<String> mUrls;

    /**
     * Page shown first. It stays 0 when a single URL was given, because the position extra is only
     * read in the list case.
     */
    public int currentPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams layoutParams =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_large_image, null);
        view.setBackgroundColor(Color.parseColor("#0d0d0d"));
        Intent intent = getIntent();
        String singleUrl = intent.getStringExtra("imgUrl");
        // A non-empty "imgUrl" wins over "imgUrls", so a caller that sets both gets only the
        // single image.
        if (!TextUtils.isEmpty(singleUrl)) {
            List<String> list = new ArrayList<>();
            list.add(singleUrl);
            mUrls = list;
        } else {
            mUrls = intent.getStringArrayListExtra("imgUrls");
            if (mUrls == null) {
                mUrls = new ArrayList<>();
            }
            currentPosition = intent.getIntExtra("currentPosition", 0);
        }

        // The pager is filled before the view becomes the content view.
        initView(view);
        setContentView(view, layoutParams);
        AutoUtils.autoSize(view);
        //设置居中
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        //设置占屏幕宽度和高度的大小
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 1.0f;//设置透明度 1.0-完全不透明；0.0-完全透明
        wl.dimAmount = 0.0f;//背景不变暗
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // Window attributes are applied after setContentView and make the window fill the screen,
        // with no dimming behind it.
        window.setAttributes(wl);
    }

    protected void initView(View view) {
        // All image views are created up front, one per URL, and kept for the life of the adapter.
        final List<PhotoView> imageViews = new ArrayList<>();
        for (String s : mUrls) {
            PhotoView photoView = new PhotoView(view.getContext());
            photoView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Strings that RegexUtils does not accept as a URL are treated as relative paths and
            // prefixed with Constant.RELATIVE_URL.
            if (!RegexUtils.isURL(s)) {
                s = Constant.RELATIVE_URL + s;
            }
            UiUtil.setImage(photoView,s);

            // A tap anywhere on an image closes the viewer.
            photoView.setOnViewTapListener((view1, x, y) -> finish());

            imageViews.add(photoView);
        }
        final ViewPager pager = (ViewPager) view.findViewById(R.id.vp);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt view itself is returned as the page key, which is why
                // isViewFromObject compares by identity.
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imageViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        pager.setCurrentItem(currentPosition);
    }

    /**
     * 显示单张大图
     */
    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, LargeImageActivity.class);
        intent.putExtra("imgUrl", url);
        context.startActivity(intent);
    }

    /**
     * Opens the list viewer at position. A null urls list ends up as an empty list in onCreate.
     */
    public static void actionStart(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, LargeImageActivity.class);
        intent.putStringArrayListExtra("imgUrls", urls);
        intent.putExtra("currentPosition", position);
        context.startActivity(intent);
    }

}
