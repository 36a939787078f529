/*
 * Gives every row except the last a one-pixel bottom offset and paints the grey line in that gap,
 * across the list's width inside its padding.
 */
package com.bramevan.housekeeper.module.widge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One-pixel grey line under every row except the last.
 */
public class DeliverItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();

    public DeliverItemDecoration() {
        mPaint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get the 1px gap and position 4 gets none.
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? 1 : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) continue;
            // The line is drawn from the child's bottom into the one-pixel offset set in
            // getItemOffsets.
            float top = child.getBottom();
            c.drawRect(left, top, right, top + 1, mPaint);
        }
    }
}
