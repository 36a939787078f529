/*
 * Shows an output-value report for one group and time period: a header with the current total and
 * a comparison figure, then one row per ranking entry drawn as a progress bar with its amount and
 * its share of the total. newInstance puts the group id and time type into the arguments, and
 * getExtra copies them into the presenter, which loads the data. The presenter pushes the header
 * data to showInfo and returns the ranking list that feeds the adapter built in getListAdapter.
 * Row binding reads the presenter's maxValue and totalOutputValue, which the presenter sets while
 * processing each response. refreshChanged swaps the period or group and reloads.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.OutPutValueAnalyze;
import com.bramevan.housekeeper.module.adapter.CommonQuickAdapter;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(BusinessOutputValuePresenter.class)
public class BusinessOutputFragment extends BaseListFragment<OutPutValueAnalyze.Ranking, BusinessOutputValuePresenter> {

    private View headView;
    private CommonQuickAdapter commonAdapter;

    private RecyclerView recyclerView;
    private TextView tvFormerMonth;
    private TextView tvOutputValue;

    public static final String KEY_TIME_TYPE = "timeType";
    public static final String KEY_GROUP_ID = "groupId";

    /**
     * The group id and time type travel in the argument bundle, so a fragment the system
     * re-creates still gets them back in getExtra.
     */
    public static BusinessOutputFragment newInstance(int groupId, TimeType timeType) {
        BusinessOutputFragment fragment = new BusinessOutputFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // Both values must be in the presenter before it loads anything, because getListData
        // builds its request from them.
        TimeType timeType = (TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        int groupId = getArguments().getInt(KEY_GROUP_ID);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_output_value;
    }

    @Override
    protected void initView() {
        // The header is inflated without a parent because getListAdapter attaches it later with
        // addHeaderView, so headView must exist before the adapter is built.
        headView = getActivity().getLayoutInflater().inflate(R.layout.headview_in_outputvalue, null);
        tvFormerMonth = (TextView) headView.findViewById(R.id.tvFormerMonth);
        tvOutputValue = (TextView) headView.findViewById(R.id.tvOutputValue);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {

    }

    /**
     * The comparison line depends on the period: MONTH labels the figure as the same period last
     * month, YEAR as the same period last year, and HISTORY blanks the line because it has nothing
     * to compare with.
     */
    public void showInfo(OutPutValueAnalyze data) {
        switch (getPresenter().getTimeType()) {
            case MONTH:
                tvFormerMonth.setText(new StringBuffer(" 上月同期:	").append(NumberUtils
                        .priceFormat(data.mFormerlyOutputValue)));
                break;
            case YEAR:
                tvFormerMonth.setText(new StringBuffer(" 去年同期:	").append(NumberUtils
                        .priceFormat(data.mFormerlyOutputValue)));
                break;
            case HISTORY:
                tvFormerMonth.setText("");
                break;
        }
        // The current total is shown for every period, including HISTORY.
        tvOutputValue.setText(NumberUtils.priceFormat(data.mOutputValue));
    }


    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.viewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List list) {
        commonAdapter = new CommonQuickAdapter<OutPutValueAnalyze.Ranking, BaseViewHolder>(R.layout
                .item_business_reeivedvalue, list) {
            @Override
            protected void convert(BaseViewHolder helper, OutPutValueAnalyze.Ranking item) {
                // The bar's maximum is the largest mRealSum in the loaded list, so the largest row
                // fills its bar; both values are cut to int, e.g. max 1234.56 gives 1234 and a row
                // of 617.3 gives 617, about half a bar.
                helper.setMax(R.id.progressBar, (int) getPresenter().maxValue);
                helper.setProgress(R.id.progressBar, (int) Float.parseFloat(item.mRealSum));

                // The suffix names the unit of each row for the period (day for MONTH, month for
                // YEAR, year for HISTORY); any other TimeType shows the bare value.
                switch (getPresenter().getTimeType()) {
                    case MONTH:
                        helper.setText(R.id.tvDate, item.mTime + "日");
                        break;
                    case YEAR:
                        helper.setText(R.id.tvDate, item.mTime + "月");
                        break;
                    case HISTORY:
                        helper.setText(R.id.tvDate, item.mTime + "年");
                        break;
                    default:
                        helper.setText(R.id.tvDate, "" + item.mTime);
                }

                helper.setText(R.id.tvPrice, NumberUtils.priceFormat(item.mRealSum) + "元");
                // Share = row sum × 100 / total, e.g. 250 of 1000 gives 25.00%; when both are zero
                // the double division yields NaN, which is shown as "0.00".
                double percent = (Double.parseDouble(item.mRealSum) * 100) / getPresenter()
                        .totalOutputValue;
                helper.setText(R.id.tvPercent, (Float.isNaN((float) percent) ? "0.00" :
                        NumberUtils.priceFormat((float) percent)) + "%");
            }
        };
        // Each call builds a new adapter, and this call attaches the single header view to it.
        commonAdapter.addHeaderView(headView);
        return commonAdapter;
    }

    /**
     * The presenter's fields are updated first so that the reload requested next fetches the new
     * period and group.
     */
    public void refreshChanged(TimeType timeType, int groupId) {
        getPresenter().setTimeType(timeType);
        getPresenter().setGroupId(groupId);
        requestRefreshData(true);
    }
}
