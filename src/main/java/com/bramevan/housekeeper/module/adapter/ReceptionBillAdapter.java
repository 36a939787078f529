/*
 * Multi-type adapter that adds one trailing row with no data after the items, so even an empty
 * list shows one row. That row binds with a null item and gets its view type from the delegate
 * manager with a null item, so some registered delegate must accept null.
 */
package com.bramevan.housekeeper.module.adapter;

import android.content.Context;

import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

public class ReceptionBillAdapter<T> extends MultiItemTypeAdapter<T> {

    public ReceptionBillAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = null;
        if (position < mDatas.size())
            item = mDatas.get(position);

        convert(holder, item);
    }

    @Override
    public int getItemCount() {
        // E.g. 3 items give 4 rows, the extra one at position 3.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 末尾额外的一项没有对应数据
        if (position == getItemCount() - 1) {
            return mItemViewDelegateManager.getItemViewType(null, position);
        }

        return mItemViewDelegateManager.getItemViewType(mDatas.get(position), position);
    }
}
