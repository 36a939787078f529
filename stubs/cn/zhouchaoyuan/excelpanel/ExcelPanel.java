/*
 * Stand-in for ExcelPanel, not the original library: a table with a fixed top header row, a fixed
 * left header column and the cells, built from plain layouts. The cells scroll both ways; the top
 * row follows their horizontal scrolling and the left column their vertical scrolling. Each
 * column takes its widest view and each row its tallest.
 */
package cn.zhouchaoyuan.excelpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Builds every header and cell view at once inside nested scroll views, sizes each column to its
 * widest view and each row to its tallest, and rebuilds all of them on each refresh. ExcelPanel
 * instead lays the table out in RecyclerViews, which create views only for the part on screen and
 * recycle them.
 */
public class ExcelPanel extends LinearLayout {

    private final FrameLayout mTopLeft;
    private final LinearLayout mTopRow;
    private final LinearLayout mLeftColumn;
    private final LinearLayout mRows;
    private BaseExcelPanelAdapter<?, ?, ?> mAdapter;

    public ExcelPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        mTopLeft = new FrameLayout(context);
        header.addView(mTopLeft);
        HorizontalScrollView topScroll = new HorizontalScrollView(context);
        topScroll.setHorizontalScrollBarEnabled(false);
        mTopRow = new LinearLayout(context);
        topScroll.addView(mTopRow);
        header.addView(topScroll);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ScrollView body = new ScrollView(context);
        LinearLayout bodyLine = new LinearLayout(context);
        mLeftColumn = new LinearLayout(context);
        mLeftColumn.setOrientation(VERTICAL);
        bodyLine.addView(mLeftColumn);
        HorizontalScrollView cellScroll = new HorizontalScrollView(context);
        mRows = new LinearLayout(context);
        mRows.setOrientation(VERTICAL);
        cellScroll.addView(mRows);
        bodyLine.addView(cellScroll);
        body.addView(bodyLine);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        cellScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> topScroll.scrollTo(x, 0));
        topScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> cellScroll.scrollTo(x, 0));
    }

    public void setAdapter(BaseExcelPanelAdapter<?, ?, ?> adapter) {
        if (mAdapter != null) mAdapter.attach(null);
        mAdapter = adapter;
        adapter.attach(this);
        refresh();
    }

    /** Rebuilds the table from the adapter's data. */
    void refresh() {
        mTopLeft.removeAllViews();
        mTopRow.removeAllViews();
        mLeftColumn.removeAllViews();
        mRows.removeAllViews();
        int columns = mAdapter.getTopCount(), rows = mAdapter.getLeftCount();
        View corner = mAdapter.onCreateTopLeftView();
        mTopLeft.addView(corner);
        for (int c = 0; c < columns; c++) mTopRow.addView(mAdapter.createTopView(mTopRow, c));
        for (int r = 0; r < rows; r++) {
            mLeftColumn.addView(mAdapter.createLeftView(mLeftColumn, r));
            mRows.addView(mAdapter.createRow(r));
        }

        int[] widths = new int[columns];
        int[] heights = new int[rows];
        measured(corner);
        int leftWidth = corner.getMeasuredWidth(), topHeight = corner.getMeasuredHeight();
        for (int c = 0; c < columns; c++) {
            View top = measured(mTopRow.getChildAt(c));
            widths[c] = top.getMeasuredWidth();
            topHeight = Math.max(topHeight, top.getMeasuredHeight());
        }
        for (int r = 0; r < rows; r++) {
            View left = measured(mLeftColumn.getChildAt(r));
            leftWidth = Math.max(leftWidth, left.getMeasuredWidth());
            heights[r] = left.getMeasuredHeight();
            ViewGroup line = (ViewGroup) mRows.getChildAt(r);
            for (int c = 0; c < columns; c++) {
                View cell = measured(line.getChildAt(c));
                widths[c] = Math.max(widths[c], cell.getMeasuredWidth());
                heights[r] = Math.max(heights[r], cell.getMeasuredHeight());
            }
        }
        setSize(corner, leftWidth, topHeight);
        for (int c = 0; c < columns; c++) setSize(mTopRow.getChildAt(c), widths[c], topHeight);
        for (int r = 0; r < rows; r++) {
            setSize(mLeftColumn.getChildAt(r), leftWidth, heights[r]);
            ViewGroup line = (ViewGroup) mRows.getChildAt(r);
            for (int c = 0; c < columns; c++) setSize(line.getChildAt(c), widths[c], heights[r]);
        }
    }

    /** Natural size of a view. */
    private static View measured(View view) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view;
    }

    private static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
