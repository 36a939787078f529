/*
 * Feeds an ExcelPanel grid: top headers are integer distances shown with a '公里' suffix, left
 * headers are text labels, and cells are integer flags shown as a dot or left blank. Every area
 * inflates the same item_excel_cell layout and writes into its tvValue view.
 */
package com.bramevan.housekeeper.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zhouchaoyuan.excelpanel.BaseExcelPanelAdapter;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.AppContext;

public class ExcelAdapter extends BaseExcelPanelAdapter<Integer, String, Integer> {
    private Context mContext;

    public ExcelAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_excel_cell);
    }

    @Override
    public void onBindCellViewHolder(RecyclerView.ViewHolder holder, int pos, int pos1) {
        // The cell value at the two positions is unboxed for the comparison, so it must not be
        // null; 0 shows blank and any other value, such as 3, shows '●'.
        Integer excelModel = getMajorItem(pos, pos1);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setText(R.id.tvValue, excelModel == 0 ? "" : "●");
    }

    @Override
    public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_excel_cell);
    }

    @Override
    public void onBindTopViewHolder(RecyclerView.ViewHolder holder, int position) {
        Integer excelTop = getTopItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // E.g. a top value of 5 is shown as '5公里'.
        viewHolder.setText(R.id.tvValue, excelTop + "公里");
    }

    @Override
    public RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_excel_cell);
    }

    @Override
    public void onBindLeftViewHolder(RecyclerView.ViewHolder holder, int position) {
        String StoreModel = getLeftItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setText(R.id.tvValue, StoreModel);
        // Only the left labels are recoloured grey, with the colour read through the app-wide
        // context.
        viewHolder.setTextColor(R.id.tvValue, AppContext.getContext().getResources().getColor(R.color.TextColor_919191));
    }

    @Override
    public View onCreateTopLeftView() {
        // Inflated with a null parent, so layout attributes on the XML root are not applied to
        // this corner view.
        return LayoutInflater.from(mContext).inflate(R.layout.item_excel_cell, null);
    }
}
