/*
 * List adapter that records checked positions in a SparseBooleanArray beside the inherited mDatas
 * and reads selections back as indexes or as items. convert draws nothing, so the checked state
 * does not show in rows from this class alone.
 */
package com.bramevan.housekeeper.module.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectAdapter<T> extends CommonAdapter<T> {

    /**
     * Keyed by index, not by item, so entries do not follow their items if the list changes.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    public MultiSelectAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, T t, int position) {

    }

    public ArrayList<Integer> getSelectPosition() {
        ArrayList<Integer> selections = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (isItemChecked(i))
                selections.add(i);
        }
        return selections;
    }

    public ArrayList<T> getSelectData() {
        ArrayList<T> selections = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (isItemChecked(i))
                selections.add(mDatas.get(i));
        }
        return selections;
    }

    /**
     * Sets an entry for every current index but does not redraw any rows.
     */
    public void selectAll(boolean isAll) {
        for (int i = 0; i < mDatas.size(); i++) {
            mSelectedPositions.put(i, isAll);
        }
    }

    public void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    public boolean isItemChecked(int position) {
        // Positions never set, including ones past the list end, read as false.
        return mSelectedPositions.get(position);
    }
}
