package com.zt.baseapp.module.loading;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zt.baseapp.R;

/**
 * Puts a content view into a frame, in the content's place in its parent, and switches that frame
 * between the content and a loading, retry or empty page. The pages are inflated on first use.
 * The content view must already sit in a parent.
 */
public class LoadingAndRetryManager {
    private final FrameLayout mFrame;
    private final View mContentView;
    private final OnLoadingAndRetryListener mListener;
    private View mLoadingView;
    private View mRetryView;
    private View mEmptyView;

    public static LoadingAndRetryManager generate(View contentView, OnLoadingAndRetryListener listener) {
        return new LoadingAndRetryManager(contentView, listener);
    }

    public LoadingAndRetryManager(View contentView, OnLoadingAndRetryListener listener) {
        mContentView = contentView;
        mListener = listener;
        mFrame = new FrameLayout(contentView.getContext());
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // The frame takes the content's index and layout params, so the parent lays it out as it
        // did the content.
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(mFrame, index, params);
        mFrame.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showLoadingPage() {
        if (mLoadingView == null) {
            mLoadingView = inflate(R.layout.base_loading);
        }
        show(mLoadingView);
    }

    public void showLoadingContent() {
        show(mContentView);
    }

    public void showLoadingEmpty() {
        if (mEmptyView == null) {
            mEmptyView = inflate(mListener.generateEmptyLayoutId());
            mListener.setEmptyEvent(mEmptyView);
        }
        show(mEmptyView);
    }

    /**
     * Shows the retry page with the message; without a message it names the error code.
     */
    public void showLoadingRetry(int code, String msg) {
        if (mRetryView == null) {
            mRetryView = inflate(R.layout.base_loading_retry);
            mRetryView.findViewById(R.id.tvRetryButton).setOnClickListener(v -> mListener.onRetryClickListener());
        }
        ((TextView) mRetryView.findViewById(R.id.tvRetryError)).setText(TextUtils.isEmpty(msg)
                ? mFrame.getContext().getString(R.string.base_load_failed, code) : msg);
        show(mRetryView);
    }

    private View inflate(int layoutId) {
        View view = LayoutInflater.from(mFrame.getContext()).inflate(layoutId, mFrame, false);
        mFrame.addView(view);
        return view;
    }

    private void show(View target) {
        for (int i = 0; i < mFrame.getChildCount(); i++) {
            View child = mFrame.getChildAt(i);
            child.setVisibility(child == target ? View.VISIBLE : View.GONE);
        }
    }
}
