/*
 * Reserves a gap of mSize after every child of a linear list and paints the theme's list divider
 * into that gap. The constructor reads the drawable and fixes the thickness once. getItemOffsets
 * asks the layout manager to leave the gap, and onDraw fills it for each attached child. With no
 * divider in the theme, the gap is 0 and nothing is drawn.
 */
package com.zt.baseapp.module.listgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's android:listDivider after every row (orientation VERTICAL, 1) or after every
 * column (HORIZONTAL, 0) of a linear list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;
    /** Divider thickness; drawables without an intrinsic size (plain colours) get 1 px. */
    private final int mSize;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
        // Thickness is the drawable's size along the list axis; any orientation other than
        // VERTICAL counts as horizontal, so the width is used.
        int size = mDivider == null ? 0 : orientation == LinearLayoutManager.VERTICAL
                ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // A colour drawable reports an intrinsic size of -1, so max(-1, 1) gives 1 px; a 2 px
        // divider image keeps 2.
        mSize = mDivider == null ? 0 : Math.max(size, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Only attached children are visited, so dividers follow what is on screen, and the last
        // child gets one too.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Example: bottom 200, bottom margin 4 and translationY 0 give a divider from 204
                // to 205 at mSize 1, inside the gap getItemOffsets left; the translation keeps it
                // with an animating row.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mSize);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(),
                        left + mSize, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }
}
