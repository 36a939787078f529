/*
 * Adds one status row after the wrapped adapter's rows and forwards every other position to it
 * unchanged. Positions 0 to n-1 belong to the wrapped adapter and position n is the footer; view
 * type, holder creation and binding all route by that split. The caller drives the footer with
 * resetLoading, setDataNoMore and setDataError. Each of these redraws the whole list, as does any
 * change the wrapped adapter announces.
 */
package com.zt.baseapp.module.listgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps a list adapter and adds a footer row after its items that tells whether more data is being
 * loaded, none is left, or loading failed. The footer shows only while the wrapped adapter has
 * items and load-more is enabled.
 */
public class LoadMoreRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must differ from every view type of the wrapped adapter; a clash would send its rows into
     * the footer branch of onCreateViewHolder.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;

    private static final int STATE_LOADING = 0;
    private static final int STATE_NO_MORE = 1;
    private static final int STATE_ERROR = 2;

    private final RecyclerView.Adapter mInnerAdapter;
    private boolean mLoadMoreEnable;
    /**
     * Starts as loading, is changed only by the three setters, and is kept while the footer is
     * hidden.
     */
    private int mState = STATE_LOADING;

    public LoadMoreRecycleAdapter(RecyclerView.Adapter innerAdapter, boolean loadMoreEnable) {
        mInnerAdapter = innerAdapter;
        mLoadMoreEnable = loadMoreEnable;
        // Changes announced by the wrapped adapter refresh the whole wrapper, footer included.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Puts the footer back into the loading state; loadMoreEnable turns the footer on or off.
     */
    public void resetLoading(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
        mState = STATE_LOADING;
        notifyDataSetChanged();
    }

    public void setDataNoMore() {
        mState = STATE_NO_MORE;
        notifyDataSetChanged();
    }

    public void setDataError() {
        mState = STATE_ERROR;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        // An empty wrapped adapter gets no footer, so an empty list shows no status row at all.
        return mLoadMoreEnable && mInnerAdapter.getItemCount() > 0;
    }

    private boolean isFooter(int position) {
        // Example: 10 wrapped items with load-more on give 11 rows, and position 10 is the footer.
        return hasFooter() && position == mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        // 12 dp in pixels: at density 2.0 the padding is 24 px.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        // Anonymous subclass because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isFooter(position)) {
            // Holders for non-footer positions were made by the wrapped adapter, so they go back
            // to it; the raw adapter type makes this call unchecked.
            mInnerAdapter.onBindViewHolder(holder, position);
            return;
        }
        // The footer holder is always the bare TextView built in onCreateViewHolder, so this cast
        // holds.
        TextView footer = (TextView) holder.itemView;
        if (mState == STATE_LOADING) {
            footer.setText("正在加载...");
        } else if (mState == STATE_NO_MORE) {
            footer.setText("没有更多数据了");
        } else {
            footer.setText("加载失败");
        }
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }
}
