/*
 * Draws every item with one layout by registering a single delegate that accepts all items. It is
 * added in the constructor, so it gets view type 0 and matches every position; subclasses only
 * implement convert.
 */
package com.zt.baseapp.module.listgroup.adapter;

import android.content.Context;

import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

/**
 * Single-layout adapter: every item is drawn with layoutId and bound by convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                // Read on each call, so a changed mLayoutId applies to holders created afterwards.
                return mLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                // Qualified with CommonAdapter.this, because a bare convert here would call this
                // delegate's own method.
                CommonAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
