/*
 * Shows one time range of the check-rate report as a pull-down-only list with a totals row above
 * it. The time type from the fragment arguments goes to ReceptionCheckReportAnalysisPresenter.
 * Rows reach the screen through getListAdapter, and totals through the IAnalysisView method
 * showTotalCount. ReceptionCheckRateTabActivity hosts four of these, with types 1 to 4.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.ReportAnalysis;
import com.bramevan.housekeeper.data.model.ReportAnalysisInfo;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionCheckReportAnalysisPresenter.class)
public class ReceptionCheckRateFragment extends BaseListFragment<ReportAnalysisInfo, ReceptionCheckReportAnalysisPresenter> implements IAnalysisView {

    private TextView tvTotalccs;
    private TextView tvTotaljcs;
    private TextView tvTotalwjcs;
    private TextView tvTotaljcl;
    /**
     * The time type travels in the arguments, so it survives the fragment being recreated.
     */
    public static ReceptionCheckRateFragment newInstance(int timeType){
        ReceptionCheckRateFragment receptionCheckRateFragment = new ReceptionCheckRateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("timeType",timeType);
        receptionCheckRateFragment.setArguments(bundle);
        return receptionCheckRateFragment;
    }

    @Override
    public void getExtra() {
        // Falls back to type 1 when the argument is missing.
        int timeType = getArguments().getInt("timeType", 1);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected void initView() {
        tvTotalccs = (TextView) findView(R.id.tvTotalccs);
        tvTotaljcs = (TextView) findView(R.id.tvTotaljcs);
        tvTotalwjcs = (TextView) findView(R.id.tvTotalwjcs);
        tvTotaljcl = (TextView) findView(R.id.tvTotaljcl);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reception_checkrate;
    }

    @Override
    public ViewStub getListViewStub() {
        // The base list fragment inflates its list into this stub.
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<ReportAnalysisInfo> datas) {
        return new CommonAdapter<ReportAnalysisInfo>(getContext(), R.layout.item_reception_checkrate, datas) {
            @Override
            protected void convert(ViewHolder holder, ReportAnalysisInfo item, int position) {
                holder.setText(R.id.tvName, item.mRealName);
                holder.setText(R.id.tvCheckCarCount, String.valueOf(item.mCheckCarCount));
                holder.setText(R.id.tvCheckTotalCount, String.valueOf(item.mCheckTotalCount));
                holder.setText(R.id.tvNotCheckedCount, String.valueOf(item.mNotCheckedCount));
                // The rate is already a string and is shown as given; the counts are converted
                // with String.valueOf.
                holder.setText(R.id.tvInspectionRate, item.mInspectionRate);
                // Hides the divider only on the last row, judged by the size of the adapter's own
                // data list.
                holder.setVisible(R.id.divider, position != mDatas.size() - 1);
            }
        };
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Refresh is by pull-down only, with no load-more paging.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    public void showTotalCount(ReportAnalysis.TotalBean totalBean) {
        // The three counts are converted with String.valueOf, while mTotaljcl is set directly as
        // text.
        tvTotalccs.setText(String.valueOf(totalBean.mTotalccs));
        tvTotaljcs.setText(String.valueOf(totalBean.mTotaljcs));
        tvTotalwjcs.setText(String.valueOf(totalBean.mTotalwjcs));
        tvTotaljcl.setText(totalBean.mTotaljcl);
    }
}
