package com.bramevan.housekeeper.module.widge;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid with spanCount columns. Each cell gets part of the gap on
 * both sides so all columns keep the same width. With includeEdge the outer border also gets a
 * full gap; without it cells touch the list edges and only rows after the first get a top gap.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // Column c of n keeps spacing*(n-c)/n on its left and spacing*(c+1)/n on its right.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            if (position < mSpanCount) outRect.top = mSpacing;
            outRect.bottom = mSpacing;
        } else {
            // Column c keeps spacing*c/n on its left and spacing*(n-1-c)/n on its right.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) outRect.top = mSpacing;
        }
    }
}
