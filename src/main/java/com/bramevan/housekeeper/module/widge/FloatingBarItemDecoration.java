package com.bramevan.housekeeper.module.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

/**
 * Group titles for a vertical list. headers maps the adapter position that starts each group to
 * its title; a bar is drawn above that row, and the bar of the group at the top of the list stays
 * pinned until the next group's bar pushes it out.
 */
public class FloatingBarItemDecoration extends RecyclerView.ItemDecoration {
    private final Map<Integer, String> mHeaders;
    private final int mBarHeight;
    private final int mTextLeft;
    private final Paint mBarPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatingBarItemDecoration(Context context, Map<Integer, String> headers) {
        mHeaders = headers;
        float density = context.getResources().getDisplayMetrics().density;
        mBarHeight = (int) (28 * density);
        mTextLeft = (int) (15 * density);
        mBarPaint.setColor(0xFFF2F2F2);
        mTextPaint.setColor(0xFF676767);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, mHeaders.containsKey(parent.getChildAdapterPosition(view)) ? mBarHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = mHeaders.get(parent.getChildAdapterPosition(child));
            if (title != null) {
                drawBar(c, parent, child.getTop() - mBarHeight, title);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || parent.getChildCount() == 0) return;
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        String title = groupTitle(first);
        if (title == null) return;
        int top = 0;
        View firstView = parent.findViewHolderForAdapterPosition(first) == null ? null
                : parent.findViewHolderForAdapterPosition(first).itemView;
        // The last row of a group slides the pinned bar up as the next group's bar arrives.
        if (firstView != null && mHeaders.containsKey(first + 1) && firstView.getBottom() < mBarHeight) {
            top = firstView.getBottom() - mBarHeight;
        }
        drawBar(c, parent, top, title);
    }

    private String groupTitle(int position) {
        for (int p = position; p >= 0; p--) {
            String title = mHeaders.get(p);
            if (title != null) return title;
        }
        return null;
    }

    private void drawBar(Canvas c, RecyclerView parent, int top, String title) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mBarHeight, mBarPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = top + (mBarHeight - fm.bottom - fm.top) / 2;
        c.drawText(title, parent.getPaddingLeft() + mTextLeft, baseline, mTextPaint);
    }
}
