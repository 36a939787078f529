package com.bramevan.housekeeper.module.widge;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

/**
 * Horizontally scrolling grid of two rows, three cells per row on a page. A PagingAdapter's data
 * is padded with its empty item so the last page is full.
 */
public class PageGridView extends RecyclerView {
    private static final int ROWS = 2;
    private static final int COLUMNS = 3;

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, ROWS, GridLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof PagingAdapter) {
            PagingAdapter pagingAdapter = (PagingAdapter) adapter;
            List data = pagingAdapter.getData();
            while (data.size() % (ROWS * COLUMNS) != 0) {
                data.add(pagingAdapter.getEmpty());
            }
        }
        super.setAdapter(adapter);
    }

    public abstract static class PagingAdapter<VH extends ViewHolder> extends Adapter<VH> {
        /**
         * The adapter's own mutable list, padded in place.
         */
        public abstract List getData();

        /**
         * The placeholder item used for padding.
         */
        public abstract Object getEmpty();
    }

    public interface OnItemClickListener {
        void onItemClick(PageGridView view, int position);
    }
}
