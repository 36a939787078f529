/*
 * Collects a popup's context, content view, size, animation style and dismiss listener in
 * PopupWindowBuilder, then builds the PopupWindow in one step when create() is called. The
 * builder's setters must run before create(), because the constructor reads their values only
 * then. The returned CustomPopWindow shows the popup below an anchor and closes it.
 */
package com.zt.baseapp.module.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow built with PopupWindowBuilder. It takes focus and closes on a touch outside it or
 * on the back key.
 */
public class CustomPopWindow {
    private final PopupWindow mPopupWindow;

    /**
     * Reads each builder field once, so changing the builder after create() leaves this window as
     * it was, and the same builder can create further windows.
     */
    private CustomPopWindow(PopupWindowBuilder builder) {
        mPopupWindow = new PopupWindow(builder.mContext);
        mPopupWindow.setContentView(builder.mView);
        mPopupWindow.setWidth(builder.mWidth);
        mPopupWindow.setHeight(builder.mHeight);
        // The content view brings its own background; outside touches need a non-null one.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An animation style of 0, the builder's default, keeps the PopupWindow's own animation.
        if (builder.mAnimationStyle != 0) {
            mPopupWindow.setAnimationStyle(builder.mAnimationStyle);
        }
        mPopupWindow.setOnDismissListener(builder.mOnDismissListener);
    }

    /**
     * Returns this so create().showAsDropDown(...) fits in one expression; the offsets are in
     * pixels from the anchor's bottom-left corner.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private final Context mContext;
        private View mView;
        /**
         * Both sides wrap the content until size() sets them.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mAnimationStyle;
        private PopupWindow.OnDismissListener mOnDismissListener;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(View view) {
            mView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
