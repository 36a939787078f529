package com.bramevan.housekeeper.module.ui.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;

/**
 * Plays a video page in a WebView that fills the screen. When the page's player asks for full
 * screen, its view covers everything until the player leaves full screen or back is pressed.
 */
public class FullScreenVideoActivity extends BaseActivity {
    private static final String KEY_URL = "key_url";
    private static final String KEY_LANDSCAPE = "key_landscape";

    protected WebView mWebView;
    /**
     * The page the screen opened with; back on it closes the screen instead of stepping back.
     */
    protected String homeUrl;
    private boolean mLandscape;
    private FrameLayout flFullScreen;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * @param landscape the video is watched with the screen turned sideways
     */
    public static Bundle buildBundle(String url, boolean landscape) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putBoolean(KEY_LANDSCAPE, landscape);
        return bundle;
    }

    @Override
    public void getExtra() {
        homeUrl = getIntent().getStringExtra(KEY_URL);
        mLandscape = getIntent().getBooleanExtra(KEY_LANDSCAPE, false);
        if (mLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        mWebView = findView(R.id.webView);
        flFullScreen = findView(R.id.flFullScreen);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.addJavascriptInterface(new JsObject(), "onClick");
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                mCustomViewCallback = callback;
                flFullScreen.addView(view);
                flFullScreen.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void onHideCustomView() {
                flFullScreen.removeAllViews();
                flFullScreen.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mCustomViewCallback = null;
            }
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(homeUrl);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onBackPressed() {
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
        } else if (mWebView.canGoBack() && !mWebView.getUrl().equals(homeUrl)) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * Bridge the page calls (window.onClick): its own back button leaves the page like the back
     * key does.
     */
    public class JsObject {
        @JavascriptInterface
        public void back() {
            runOnUiThread(FullScreenVideoActivity.this::onBackPressed);
        }
    }
}
