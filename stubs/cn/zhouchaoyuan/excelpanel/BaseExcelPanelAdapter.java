/*
 * Stand-in for ExcelPanel, not the original library: data and views of an ExcelPanel table. T is
 * a top header (one per column), L a left header (one per row), M a cell value; subclasses make
 * and fill the views, this class builds them for the panel.
 */
package cn.zhouchaoyuan.excelpanel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExcelPanelAdapter<T, L, M> {

    private final Context mContext;
    private List<L> mLeftData = new ArrayList<>();
    private List<T> mTopData = new ArrayList<>();
    private List<List<M>> mMajorData = new ArrayList<>();
    private ExcelPanel mPanel;

    public BaseExcelPanelAdapter(Context context) {
        mContext = context;
    }

    public abstract RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    /** verticalPosition is the row, horizontalPosition the column. */
    public abstract void onBindCellViewHolder(RecyclerView.ViewHolder holder, int verticalPosition, int horizontalPosition);

    public abstract RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindTopViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindLeftViewHolder(RecyclerView.ViewHolder holder, int position);

    /** The corner above the left headers. */
    public abstract View onCreateTopLeftView();

    /** majorData holds one list per row, with one value per column; the panel is rebuilt. */
    public void setAllData(List<L> leftData, List<T> topData, List<List<M>> majorData) {
        mLeftData = leftData;
        mTopData = topData;
        mMajorData = majorData;
        if (mPanel != null) mPanel.refresh();
    }

    public T getTopItem(int position) {
        return mTopData.get(position);
    }

    public L getLeftItem(int position) {
        return mLeftData.get(position);
    }

    public M getMajorItem(int verticalPosition, int horizontalPosition) {
        return mMajorData.get(verticalPosition).get(horizontalPosition);
    }

    void attach(ExcelPanel panel) {
        mPanel = panel;
    }

    int getTopCount() {
        return mTopData.size();
    }

    int getLeftCount() {
        return mLeftData.size();
    }

    View createTopView(ViewGroup parent, int column) {
        RecyclerView.ViewHolder holder = onCreateTopViewHolder(parent, 0);
        onBindTopViewHolder(holder, column);
        return holder.itemView;
    }

    View createLeftView(ViewGroup parent, int row) {
        RecyclerView.ViewHolder holder = onCreateLeftViewHolder(parent, 0);
        onBindLeftViewHolder(holder, row);
        return holder.itemView;
    }

    /** The cells of one row, side by side. */
    LinearLayout createRow(int row) {
        LinearLayout line = new LinearLayout(mContext);
        for (int column = 0; column < getTopCount(); column++) {
            RecyclerView.ViewHolder holder = onCreateCellViewHolder(line, 0);
            onBindCellViewHolder(holder, row, column);
            line.addView(holder.itemView);
        }
        return line;
    }
}
