/*
 * Fills the simple title bar layout from a builder's public fields. Most fields are applied only
 * when they differ from their default (0, -1 or empty), so unset ones keep what the layout file
 * has. Colour fields are resource ids resolved through ContextCompat against the activity. The
 * left button always gets a click listener.
 */
package com.zt.baseapp.module.titlebar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.baseapp.R;

/**
 * Back button, centred title, and on the right either a text or an image button.
 */
public class SimpleTitleBar implements ITitleBar {

    public static SimpleTitleBar newInstance() {
        return new SimpleTitleBar();
    }

    @Override
    public int getTitleLayout() {
        return R.layout.base_titlebar_simple;
    }

    @Override
    public void initTitleView(Activity activity, ViewGroup view, TitleBarBuilder builder) {
        ImageView ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvRight = (TextView) view.findViewById(R.id.tvRight);
        ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);

        if (builder.background != -1) {
            view.setBackgroundColor(ContextCompat.getColor(activity, builder.background));
        }

        ivLeft.setVisibility(builder.leftVisible);
        if (builder.leftImageRes != 0) {
            ivLeft.setImageResource(builder.leftImageRes);
        }
        // Without a listener the back button closes the screen.
        ivLeft.setOnClickListener(v -> {
            if (builder.onLeftClickListener != null) {
                builder.onLeftClickListener.onClick(v);
            } else {
                activity.finish();
            }
        });

        tvTitle.setText(builder.title);
        tvTitle.setVisibility(builder.centerVisible);
        if (builder.titleColor != 0) {
            tvTitle.setTextColor(ContextCompat.getColor(activity, builder.titleColor));
        }
        if (builder.onCenterClickListener != null) {
            tvTitle.setOnClickListener(builder.onCenterClickListener);
        }

        // The right text view is always there (empty unless set), so screens may fill it later;
        // the right image shows only when one is given.
        tvRight.setVisibility(builder.rightVisible);
        if (!TextUtils.isEmpty(builder.rightText)) {
            tvRight.setText(builder.rightText);
        }
        // Right text falls back to the title colour: a title colour id with rightColor 0 paints
        // both the same; with neither set the layout's colour stays.
        int rightColor = builder.rightColor != 0 ? builder.rightColor : builder.titleColor;
        if (rightColor != 0) {
            tvRight.setTextColor(ContextCompat.getColor(activity, rightColor));
        }
        // Without an image, ivRight keeps the visibility its layout declares, so rightVisible does
        // not touch it.
        if (builder.rightImageRes != 0) {
            ivRight.setImageResource(builder.rightImageRes);
            ivRight.setVisibility(builder.rightVisible);
        }
        if (builder.onRightClickListener != null) {
            // Both right views share one listener; the tapped view arrives as its argument.
            tvRight.setOnClickListener(builder.onRightClickListener);
            ivRight.setOnClickListener(builder.onRightClickListener);
        }
    }
}
