/*
 * Gives a dialog that shows a list. getContentView inflates the list layout, and initView fits its
 * RecyclerView with a top-to-bottom layout and with the adapter that getAdapter builds over the
 * list given to the constructor.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseDialog;

import java.util.List;

/**
 * Dialog holding a vertical list; the subclass supplies the adapter for the data.
 */
public abstract class SimpleListDialog<T> extends BaseDialog {
    /**
     * Held as passed in, not copied; initView hands this same reference to getAdapter.
     */
    private final List<T> mDatas;

    public SimpleListDialog(Context context, List<T> datas) {
        super(context);
        mDatas = datas;
    }

    /**
     * Called from initView with the dialog's context and the constructor's list; the adapter it
     * returns is set on the RecyclerView as it is.
     */
    protected abstract RecyclerView.Adapter getAdapter(Context context, List<T> datas);

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated without a parent, so layout parameters on the layout's root are not applied
        // from a container.
        return inflater.inflate(R.layout.dialog_simple_list, null);
    }

    @Override
    protected void initView(View contentView) {
        RecyclerView rvList = (RecyclerView) contentView.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(getAdapter(mContext, mDatas));
    }
}
