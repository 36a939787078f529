/*
 * Shows an article URL, passed in the intent, in a WebView under a title bar that shows the passed
 * title. The title-bar back button steps back through WebView history until it reaches the
 * starting URL, then leaves. Hardware back leaves at once. On leaving, toActivity can open the
 * guide or login screen when the caller asked for it.
 */
package com.bramevan.housekeeper.module.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.GuideActivity;
import com.bramevan.housekeeper.module.ui.LoginActivity;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;

/**
 * 文章详情webView
 *
 */

public class RecommendPreviewActivity extends BaseActivity {

    private static final String KEY_TOACTIVITY = "isToActivity";
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    private String title = "";
    private String url = "";
    private boolean isToActivity = false;
    private WebView webView;

    /**
     * getStringExtra gives null for a missing key, so title and url can be null; isToActivity
     * falls back to false.
     */
    @Override
    public void getExtra() {
        Intent intent = getIntent();
        title = intent.getStringExtra(KEY_TITLE);
        url = intent.getStringExtra(KEY_URL);
        isToActivity = intent.getBooleanExtra(KEY_TOACTIVITY, false);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);

        builder.config(SimpleTitleBar.class)
                .setTitle(title)
                .setOnLeftClickListener(view -> {
                    // Example: start at A and follow a link to B. The first click goes back to A.
                    // On the second click canGoBack is still true, but the current URL equals A,
                    // so the activity leaves. The match is an exact string comparison.
                    if (webView.canGoBack()) {
                        if (webView.getUrl().equals(url)) {
                            toActivity();
                            finish();
                        } else {
                            webView.goBack();
                        }
                    } else {
                        toActivity();
                        finish();
                    }
                });
    }

    /**
     * Does nothing unless the caller asked for a follow-up screen. SP_GUIDE defaults to true when
     * unset, so the guide opens until that flag is stored as false; otherwise login opens.
     */
    private void toActivity() {
        if (isToActivity) {
            Boolean isGuide = ((Boolean) SPHelp.getAppParam("SP_GUIDE", true));
            if (isGuide) {
                LaunchUtil.launchActivity(this, GuideActivity.class);
            } else {
                LaunchUtil.launchActivity(this, LoginActivity.class);
            }
            ActivityAnimation.AnimNone(this);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_preview;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void initData() {

        // The settings are applied before loadUrl so the first page already loads with them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient(){
            // 重定向 URL
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.length() > 4 &&
                        (url.substring(0, 4).equals("http")||
                                url.substring(0, 4).equals("www."))) {
                    view.loadUrl(url);
                }
                // Returning false leaves the navigation to the WebView itself in every case.
                return false;
            }
        });
    }

    /**
     * Unlike the title-bar button, this skips the WebView history and leaves right away.
     */
    @Override
    public void onBackPressed() {
        toActivity();
        finish();
    }

    @Override
    protected void onPause() {
        // Every pause pauses the WebView's processing, and it is resumed in onResume.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Without the flag, isToActivity stays false, so leaving the preview just finishes it.
     */
    public static void actionStart(Context context, String title, String url) {
        Intent intent = new Intent(context, RecommendPreviewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    /**
     * Passing true makes leaving the preview open the guide or login screen first.
     */
    public static void actionStart(Context context, String title, String url, boolean isToActivity) {
        Intent intent = new Intent(context, RecommendPreviewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TOACTIVITY, isToActivity);
        context.startActivity(intent);
    }

}
