package com.zt.baseapp.module.listgroup;

import android.support.v4.util.SparseArrayCompat;

import com.zt.baseapp.module.listgroup.utils.ViewHolder;

/**
 * Keeps the delegates of an adapter; a delegate's view type is the order in which it was added,
 * and the first delegate whose isForViewType accepts an item wins.
 */
public class ItemViewDelegateManager<T> {
    private final SparseArrayCompat<ItemViewDelegate<T>> mDelegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return mDelegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.put(mDelegates.size(), delegate);
        return this;
    }

    public int getItemViewType(T item, int position) {
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return mDelegates.get(viewType);
    }

    public void convert(ViewHolder holder, T item, int position) {
        mDelegates.get(getItemViewType(item, position)).convert(holder, item, position);
    }
}
