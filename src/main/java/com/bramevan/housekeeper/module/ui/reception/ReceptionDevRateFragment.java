/*
 * List fragment that shows per-person inspection statistics for one time range. newInstance stores
 * timeType in the arguments, and getExtra passes it to the shared analysis presenter. The base
 * list fragment inflates the list into the view stub and binds rows through getListAdapter. The
 * presenter pushes the summary row through showTotalCount.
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
public class ReceptionDevRateFragment
        extends BaseListFragment<ReportAnalysisInfo, ReceptionCheckReportAnalysisPresenter>
        implements IAnalysisView {

    private TextView tvTotalccs;
    private TextView tvTotalbhgs;
    private TextView tvTotalqzdjs;
    private TextView tvTotaldjl;

    /**
     * Callers must use this factory so that getExtra finds the "timeType" argument.
     */
    public static ReceptionDevRateFragment newInstance(int timeType) {

        ReceptionDevRateFragment fragment = new ReceptionDevRateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("timeType", timeType);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // Falls back to 1 if the argument is missing.
        int timeType = getArguments().getInt("timeType", 1);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected void initView() {
        tvTotalccs = (TextView) findView(R.id.tvTotalccs);
        tvTotalbhgs = (TextView) findView(R.id.tvTotalbhgs);
        tvTotalqzdjs = (TextView) findView(R.id.tvTotalqzdjs);
        tvTotaldjl = (TextView) findView(R.id.tvTotaldjl);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reception_devrate;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<ReportAnalysisInfo> mList) {
        // Count fields go through String.valueOf; the registration rate is already text and is set
        // as is.
        return new CommonAdapter<ReportAnalysisInfo>(getContext(), R.layout.item_reception_devrate, mList) {
            @Override
            protected void convert(ViewHolder holder, ReportAnalysisInfo data, final int position) {
                holder.setText(R.id.tvName, data.mRealName);
                holder.setText(R.id.tvCheckCarCount, String.valueOf(data.mCheckCarCount));
                holder.setText(R.id.tvUnqualifiedCount, String.valueOf(data.mUnqualifiedCount));
                holder.setText(R.id.tvOtentialCount, String.valueOf(data.mOtentialCount));
                holder.setText(R.id.tvRegistrationRate, data.mRegistrationRate);

                // Hides the divider under the last row only. Example: with 5 rows, position 4 has
                // no divider.
                holder.setVisible(R.id.divider, position != mDatas.size() - 1);
            }
        };
    }

    @Override
    public void showTotalCount(ReportAnalysis.TotalBean data) {
        tvTotalccs.setText(String.valueOf(data.mTotalccs));
        tvTotalbhgs.setText(String.valueOf(data.mTotalbhgs));
        tvTotalqzdjs.setText(String.valueOf(data.mTotalqzdjs));
        tvTotaldjl.setText(data.mTotaldjl);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }
}
