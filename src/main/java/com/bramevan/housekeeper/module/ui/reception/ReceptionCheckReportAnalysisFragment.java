/*
 * Shows per-staff inspection statistics for one time range as a pull-to-refresh list, with totals
 * in a header. newInstance stores the time type in the arguments, and getExtra hands it to the
 * presenter before any load. The presenter later pushes totals back through showTotalCount.
 * Tapping the inspection-rate or registration-rate total opens the matching rate tabs for the same
 * time type.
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
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionCheckReportAnalysisPresenter.class)
public class ReceptionCheckReportAnalysisFragment extends BaseListFragment<ReportAnalysisInfo, ReceptionCheckReportAnalysisPresenter> implements IAnalysisView {
    private TextView tvTotalccs, tvTotaldjl, tvTotaljcl;

    /**
     * The time type travels in the fragment arguments under "timeType", so it survives the
     * fragment being recreated; getExtra reads it back.
     */
    public static ReceptionCheckReportAnalysisFragment newInstance(int timeType) {
        ReceptionCheckReportAnalysisFragment fragment = new ReceptionCheckReportAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("timeType", timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // If no "timeType" argument was stored, 1 is used, so the presenter always holds some time
        // type before the first request.
        int timeType = getArguments().getInt("timeType", 1);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected void initView() {
        tvTotalccs = (TextView) findView(R.id.tvTotalccs);
        tvTotaljcl = (TextView) findView(R.id.tvTotaljcl);
        tvTotaldjl = (TextView) findView(R.id.tvTotaldjl);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        //查看检查率和登记率
        ClickView(tvTotaljcl).subscribe(aVoid -> LaunchUtil.launchActivity(getContext(), ReceptionCheckRateTabActivity.class,
                ReceptionCheckRateTabActivity.buildBundle(getPresenter().getTimeType())));
        // Both rate screens get the presenter's current time type, so the drill-down covers the
        // same range as this list.
        ClickView(tvTotaldjl).subscribe(aVoid -> LaunchUtil.launchActivity(getContext(), ReceptionDevRateTabActivity.class,
                ReceptionDevRateTabActivity.buildBundle(getPresenter().getTimeType())));
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<ReportAnalysisInfo> infoList) {
        return new CommonAdapter<ReportAnalysisInfo>(getContext(),
                R.layout.item_reception_reportanalysis, infoList) {
            @Override
            protected void convert(ViewHolder holder, ReportAnalysisInfo info, int position) {
                holder.setText(R.id.tvName, info.mRealName);
                holder.setText(R.id.tvCheckCarCount, String.valueOf(info.mCheckCarCount));
                holder.setText(R.id.tvInspectionRate, info.mInspectionRate);
                holder.setText(R.id.tvRegistrationRate, info.mRegistrationRate);
                // Hides the divider only on the last row; for example, with 3 rows the divider
                // shows at positions 0 and 1 but not at 2.
                holder.setVisible(R.id.divider,position!=mDatas.size()-1);
            }
        };
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Only pull-down refresh is offered; the presenter ignores the page number, so each load
        // returns the whole list.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    public void showTotalCount(ReportAnalysis.TotalBean totalBean) {
        // The car count is numeric and needs String.valueOf, while both rates arrive as ready-made
        // strings and are set as they are.
        tvTotalccs.setText(String.valueOf(totalBean.mTotalccs));
        tvTotaljcl.setText(totalBean.mTotaljcl);
        tvTotaldjl.setText(totalBean.mTotaldjl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reception_reportanalysis;
    }
}
