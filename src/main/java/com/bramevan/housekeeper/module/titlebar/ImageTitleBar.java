/*
 * Builds an image-based title bar. initTitleView finds the left icon, title text, right icons and
 * toolbar container in the inflated layout, then applies each TitleBarBuilder setting to them. A
 * zero value, or -1 for the background, means the layout's own value is kept, so only the fields
 * that were set change the views. The click handlers read the builder's fields when a click
 * happens, not when they are installed.
 */
package com.bramevan.housekeeper.module.titlebar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.titlebar.ITitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

public class ImageTitleBar implements ITitleBar {

    private ImageView ivTitleRight, ivLeft, ivRight;
    private TextView tvTitle;
    private ViewGroup rlToolbar;

    @Override
    public int getTitleLayout() {
        return R.layout.titlebar_image;
    }

    @Override
    public void initTitleView(final Activity activity, ViewGroup view, TitleBarBuilder builder) {
        ivTitleRight = (ImageView) view.findViewById(R.id.ivTitleRight);
        ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        rlToolbar = (ViewGroup) view.findViewById(R.id.rlToolbar);
        ivRight = (ImageView) view.findViewById(R.id.ivRight);


        // 左边是否显示
        ivLeft.setVisibility(builder.leftVisible);


        // 背景颜色
        if (builder.background != (-1)) {
            rlToolbar.setBackgroundColor(ContextCompat.getColor(activity, builder.background));
        }

        // 左边
        ivLeft.setOnClickListener(v -> {
            // A left icon that is not visible ignores clicks; with no custom listener, the default
            // action closes the activity.
            if (builder.leftVisible != View.VISIBLE) {
                return;
            }
            if (builder.onLeftClickListener == null) {
                if (activity != null) {
                    activity.finish();
                }
            } else {
                builder.onLeftClickListener.onClick(v);
            }
        });

        // 标题
        tvTitle.setOnClickListener(v -> {
            if (builder.centerVisible != View.VISIBLE) {
                return;
            }
            if (builder.onCenterClickListener == null) {
                return;
            }
            builder.onCenterClickListener.onClick(v);
        });

        if (builder.titleColor != 0) {
            tvTitle.setTextColor(ContextCompat.getColor(activity, builder.titleColor));
        }
        // The padding call replaces all four sides, so paddingLeftRight 12 gives 12,0,12,0 and any
        // top or bottom padding from the layout becomes zero.
        if (builder.paddingLeftRight != 0) {
            tvTitle.setPadding(builder.paddingLeftRight, 0, builder.paddingLeftRight, 0);
        }
        tvTitle.setText(builder.title);
        if (builder.leftImageRes != 0) {
            ivLeft.setImageResource(builder.leftImageRes);
        }

        if (builder.rightTitleImage != 0) {
            ivTitleRight.setImageResource(builder.rightTitleImage);
        }

        // 右边图片
        ivRight.setVisibility(builder.rightVisible);
        // The right click handler is installed only when a right image is given, so a right icon
        // without rightImageRes gets no handler here even if onRightClickListener is set.
        if (builder.rightImageRes != 0) {
            ivRight.setImageResource(builder.rightImageRes);
            ivRight.setOnClickListener(v -> {
                if (builder.onRightClickListener != null) {
                    builder.onRightClickListener.onClick(v);
                }
            });
        }

    }
}
