/*
 * getItemOffsets reserves mHeight pixels below every row except the last. onDraw paints a
 * rectangle in the divider colour into that space, from the list's left padding to its right
 * padding. Both test against state.getItemCount() - 1 to find the last row, so the reserved space
 * and the drawn dividers stay in step.
 */
package com.bramevan.housekeeper.module.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramevan.housekeeper.R;

/**
 * Divider of a given height, in pixels, under every row of a vertical list except the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;

    public SimpleDividerItemDecoration(Context context, int height) {
        mHeight = height;
        mPaint.setColor(ContextCompat.getColor(context, R.color.Color_Divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) continue;
            // Starts below the child's bottom margin, so the divider fills the offset gap instead
            // of overlapping the row.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
