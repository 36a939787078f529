/*
 * Picture grid adapter that caps the row count at getMaxSize and can add one trailing row without
 * data, plus position-based selection like MultiSelectAdapter's. Subclasses change the cap and
 * turn on the extra row by overriding the two hooks.
 */
package com.bramevan.housekeeper.module.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PicturesAdapter<T> extends CommonAdapter<T> {
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    public PicturesAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, T t, int position) {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions past the data, such as the extra row, bind with a null item, so the
        // two-argument convert must accept null.
        T item = null;
        if (position < mDatas.size())
            item = mDatas.get(position);
        convert(holder, item);
    }

    @Override
    public int getItemCount() {
        // With the default cap of 6: 4 items give 5 rows with the extra row and 4 without it; 6 or
        // more items give 6 rows, so the extra row disappears once the list is full.
        if (mDatas.size() < getMaxSize()) {
            return isShowExtraItem() ? mDatas.size() + 1 : mDatas.size();
        } else {
            return getMaxSize();
        }
    }

    protected int getMaxSize() {
        return 6;
    }


    protected boolean isShowExtraItem() {
        return false;
    }

    @Override
    protected boolean useItemViewDelegateManager() {
        return false;
    }


    public ArrayList<T> getSelectedItem() {
        ArrayList<T> selections = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (isItemChecked(i))
                selections.add(mDatas.get(i));
        }
        return selections;
    }

    public ArrayList<Integer> getSelectPosition() {
        ArrayList<Integer> selections = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (isItemChecked(i))
                selections.add(i);
        }
        return selections;
    }

    public void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    public void clearSelect() {
        // Drops every checked entry, including ones past the current list end.
        mSelectedPositions.clear();
    }

    public boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    public void selectAll(boolean isAll) {
        for (int i = 0; i < mDatas.size(); i++) {
            setItemChecked(i, isAll);
        }
    }

}
