/*
 * Base for bottom dialogs that show a vertical list over data given at construction. initView sets
 * the layout manager, lets initRecyclerView adjust the list, then installs the adapter returned by
 * getAdapter.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

import java.util.List;

public class BottomListDialog<T> extends BaseAnimDialog
{
    protected List<T> mDatas;

    protected BottomListDialog(Context context, List<T> datas)
    {
        super(context);
        mDatas = datas;
    }

    @Override
    protected View getContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.dialog_list_bottom, null);
    }

    @Override
    protected void initView(View rootView)
    {
        RecyclerView rvType = (RecyclerView) rootView.findViewById(R.id.rvType);
        rvType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        initRecyclerView(rvType);
        rvType.setAdapter(getAdapter(mContext, mDatas));
    }

    /**
     * Hook called before the adapter is set, for example to add decorations; it does nothing by
     * default.
     */
    protected void initRecyclerView(RecyclerView rvType)
    {

    }

    /**
     * Supplies the list's adapter; this default returns null, which leaves the list without one.
     */
    protected RecyclerView.Adapter getAdapter(Context context, List<T> mDatas)
    {
        return null;
    }
}
