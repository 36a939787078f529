/*
 * Shows a list of overdue follow-ups, one row per person with a count and an amount, under a
 * titled image bar with a filter icon. The rows come from PotentialOverdueReportPresenter through
 * the base list, and initData loads nothing itself.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.OverdueReport;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PotentialOverdueReportPresenter.class)
public class PotentialOverdueReportActivity extends BaseListActivity<OverdueReport,PotentialOverdueReportPresenter> {

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        super.initTitleBar(titleBarBuilder);
        // Replaces the default title bar with an ImageTitleBar that has a title and a right-side
        // filter image.
        titleBarBuilder.config(ImageTitleBar.class)
                .setTitle("逾期未回访报表")
                .setRightImage(R.drawable.ic_potential_project_store_filtrate)
                .setOnRightClickListener(avoid->{

                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_overdue_report;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<OverdueReport> listData) {
        // Reuses the analysis row layout and binds name, count, and the amount formatted by
        // NumberUtils.convert.
        return new CommonAdapter<OverdueReport>(this,R.layout.item_potential_project_analyze,listData){
            @Override
            protected void convert(ViewHolder holder, OverdueReport overdueReport, int position) {

                holder.setText(R.id.tvProjectName,overdueReport.mName);
                holder.setText(R.id.tvCount,""+overdueReport.mCount);
                holder.setText(R.id.tvMoney, NumberUtils.convert(overdueReport.mMoney));
            }
        };
    }
}
