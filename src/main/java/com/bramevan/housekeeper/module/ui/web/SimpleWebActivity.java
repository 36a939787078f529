/*
 * Loads the page named by a WebConfig that arrives in the intent extras, once the view is built.
 * The title bar shows the configured title, or the page's own title when the config asks for it.
 * The title bar's left button and the back key both go through onBackPressed, so each steps back
 * through the page history before closing the screen.
 */
package com.bramevan.housekeeper.module.ui.web;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

/**
 * Shows one web page under a title bar, as described by a {@link WebConfig}. Links open inside
 * the page; back steps through the page history before closing.
 */
public class SimpleWebActivity extends BaseActivity {
    private static final String KEY_CONFIG = "key_web_config";

    private WebConfig mConfig;
    private WebView mWebView;

    /**
     * The config travels as a Serializable extra under KEY_CONFIG, and getExtra reads it back with
     * the same key.
     */
    public static Bundle buildBundle(WebConfig config) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CONFIG, config);
        return bundle;
    }

    @Override
    public void getExtra() {
        mConfig = (WebConfig) getIntent().getSerializableExtra(KEY_CONFIG);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        // This reads mConfig, so getExtra must have filled it before the title bar is built.
        builder.config(SimpleTitleBar.class)
                .setTitle(mConfig.mTitle)
                .setOnLeftClickListener(v -> onBackPressed());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        mWebView = findView(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps clicked links loading in this WebView instead of handing
        // them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // When mUseWebTitle is set, each title the page reports replaces the configured
                // one in the base title bar's text view.
                if (mConfig.mUseWebTitle) {
                    ((TextView) getBaseTitleBar().getTitleBarView().findViewById(com.zt.baseapp.R.id.tvTitle)).setText(title);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(mConfig.mUrl);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
