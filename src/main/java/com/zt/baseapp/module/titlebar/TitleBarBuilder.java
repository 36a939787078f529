/*
 * Collects title bar settings in public fields that an ITitleBar reads directly when BaseTitleBar
 * attaches it. Setters only store values and return this; nothing is applied until attach, so the
 * order of setter calls does not matter. The context serves only to turn string resource ids into
 * text when setTitle or setRightText is called.
 */
package com.zt.baseapp.module.titlebar;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * Settings of a title bar. {@link #config} picks the kind of bar; the setters chain. Colours and
 * images are resource ids, where 0 (and -1 for the background) means "keep the layout's own".
 */
public class TitleBarBuilder {
    private final Context mContext;

    /** The kind of bar to build; null for none. */
    public ITitleBar titleBar;
    public String title;
    @ColorRes
    public int titleColor;
    @ColorRes
    public int background = -1;
    public int paddingLeftRight;
    @DrawableRes
    public int leftImageRes;
    /**
     * Visibility fields hold View.VISIBLE or View.GONE so a bar can pass them straight to
     * setVisibility.
     */
    public int leftVisible = View.VISIBLE;
    public int centerVisible = View.VISIBLE;
    public int rightVisible = View.VISIBLE;
    @DrawableRes
    public int rightImageRes;
    @DrawableRes
    public int rightTitleImage;
    public String rightText;
    @ColorRes
    public int rightColor;
    public View.OnClickListener onLeftClickListener;
    public View.OnClickListener onCenterClickListener;
    public View.OnClickListener onRightClickListener;

    public TitleBarBuilder(Context context) {
        mContext = context;
    }

    public TitleBarBuilder config(ITitleBar titleBar) {
        this.titleBar = titleBar;
        return this;
    }

    /**
     * @param titleBarClass needs a public no-argument constructor
     */
    public TitleBarBuilder config(Class<? extends ITitleBar> titleBarClass) {
        try {
            // Reflective construction. InstantiationException (abstract class, no no-argument
            // constructor) and IllegalAccessException (constructor not accessible) are rethrown
            // unchecked, naming the class.
            return config(titleBarClass.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot create title bar " + titleBarClass, e);
        }
    }

    public TitleBarBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TitleBarBuilder setTitle(@StringRes int titleRes) {
        // The string is looked up now and stored; the builder keeps no resource id for the title.
        return setTitle(mContext.getString(titleRes));
    }

    public TitleBarBuilder setTitleColor(@ColorRes int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public TitleBarBuilder setBackground(@ColorRes int background) {
        this.background = background;
        return this;
    }

    public TitleBarBuilder setLeftImage(@DrawableRes int leftImageRes) {
        this.leftImageRes = leftImageRes;
        return this;
    }

    public TitleBarBuilder setLeftVisible(boolean visible) {
        // Only the left side has a visibility setter; centre and right stay VISIBLE unless their
        // fields are assigned directly.
        this.leftVisible = visible ? View.VISIBLE : View.GONE;
        return this;
    }

    public TitleBarBuilder setRightImage(@DrawableRes int rightImageRes) {
        // 0 means no image: SimpleTitleBar then leaves ivRight's image and visibility as the
        // layout has them.
        this.rightImageRes = rightImageRes;
        return this;
    }

    public TitleBarBuilder setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public TitleBarBuilder setRightText(@StringRes int rightTextRes) {
        // Resolved at call time like setTitle; an empty result leaves the layout's right text in
        // SimpleTitleBar.
        return setRightText(mContext.getString(rightTextRes));
    }

    public TitleBarBuilder setRightColor(@ColorRes int rightColor) {
        this.rightColor = rightColor;
        return this;
    }

    public TitleBarBuilder setOnLeftClickListener(View.OnClickListener listener) {
        this.onLeftClickListener = listener;
        return this;
    }

    public TitleBarBuilder setOnCenterClickListener(View.OnClickListener listener) {
        this.onCenterClickListener = listener;
        return this;
    }

    public TitleBarBuilder setOnRightClickListener(View.OnClickListener listener) {
        this.onRightClickListener = listener;
        return this;
    }
}
