/*
 * Stand-in for AutoLayout's AutoLinearLayout, not the original library: a LinearLayout whose
 * children's layout file sizes given in px (layout_width/height, margins, padding, textSize) are
 * design pixels, scaled to the screen through AutoUtils before the first measure. Sizes in dp or
 * sp, and sizes set from code, are left alone.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Before its first measure, rescales each child's layout-file sizes written in px from design
 * pixels to screen pixels through AutoUtils; with design width 720 on a 1080-pixel-wide screen,
 * layout_width 100px becomes 150.
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getLayoutParams() instanceof LayoutParams) {
                    ((LayoutParams) child.getLayoutParams()).scale(child);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        /**
         * Names of the child's attributes written in px; emptied once they are scaled.
         */
        private final Set<String> pxAttributes = new HashSet<>();

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String value = attrs.getAttributeValue(i);
                if (value != null && value.endsWith("px")) {
                    pxAttributes.add(attrs.getAttributeName(i));
                }
            }
        }

        private boolean inPx(String name, String allSides) {
            return pxAttributes.contains(name) || pxAttributes.contains(allSides);
        }

        void scale(View child) {
            if (pxAttributes.isEmpty()) {
                return;
            }
            if (width > 0 && pxAttributes.contains("layout_width")) {
                width = AutoUtils.getPercentWidthSize(width);
            }
            if (height > 0 && pxAttributes.contains("layout_height")) {
                height = AutoUtils.getPercentHeightSize(height);
            }
            leftMargin = inPx("layout_marginLeft", "layout_margin") ? AutoUtils.getPercentWidthSize(leftMargin) : leftMargin;
            topMargin = inPx("layout_marginTop", "layout_margin") ? AutoUtils.getPercentHeightSize(topMargin) : topMargin;
            rightMargin = inPx("layout_marginRight", "layout_margin") ? AutoUtils.getPercentWidthSize(rightMargin) : rightMargin;
            bottomMargin = inPx("layout_marginBottom", "layout_margin") ? AutoUtils.getPercentHeightSize(bottomMargin) : bottomMargin;
            child.setPadding(
                    inPx("paddingLeft", "padding") ? AutoUtils.getPercentWidthSize(child.getPaddingLeft()) : child.getPaddingLeft(),
                    inPx("paddingTop", "padding") ? AutoUtils.getPercentHeightSize(child.getPaddingTop()) : child.getPaddingTop(),
                    inPx("paddingRight", "padding") ? AutoUtils.getPercentWidthSize(child.getPaddingRight()) : child.getPaddingRight(),
                    inPx("paddingBottom", "padding") ? AutoUtils.getPercentHeightSize(child.getPaddingBottom()) : child.getPaddingBottom());
            if (child instanceof TextView && pxAttributes.contains("textSize")) {
                TextView textView = (TextView) child;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize((int) textView.getTextSize()));
            }
            pxAttributes.clear();
        }
    }
}
