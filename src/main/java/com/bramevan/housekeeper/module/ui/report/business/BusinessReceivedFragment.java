/*
 * Draws the figures for one store and period: a header of amounts with their percentages, and a
 * list of ranking rows, each with a progress bar, a date label and a share of the total.
 * newInstance packs the group id and period into arguments, and getExtra moves them onto
 * BusinessReceiveDetailPresenter. Later, refreshChanged replaces both values and asks the base
 * list fragment to reload. The period held by that presenter sets the wording of the
 * previous-period line and the date suffix of each row, while the presenter's maxValue and static
 * totalRealAmount scale each row.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.RealAmountAnalyze;
import com.bramevan.housekeeper.module.adapter.CommonQuickAdapter;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 营业款
 *
 */
@RequiresPresenter(BusinessReceiveDetailPresenter.class)
public class BusinessReceivedFragment extends BaseListFragment<RealAmountAnalyze.Ranking,BusinessReceiveDetailPresenter> {

    private CommonQuickAdapter baseQuickAdapter;
    private TextView tvRealAmount;
    private TextView tvFormer;
    private TextView tvAddCardAmount;
    private TextView tvAddCardBiLi;
    private TextView tvRechargeAmount;
    private TextView tvRechargeBiLi;
    private TextView tvGZHKAmount;
    private TextView tvGZHKBiLi;
    private TextView tvSaleAmount;
    private TextView tvSaleBiLi;

    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";

    /**
     * Inflated in initView and attached to the list adapter as its header in getListAdapter.
     */
    private View headView;

    @Override
    public void getExtra() {
        // These keys match the ones written by newInstance.
        TimeType timeType = (TimeType)getArguments().getSerializable(KEY_TIME_TYPE);
        int groupId = getArguments().getInt(KEY_GROUP_ID);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_received_detail;
    }

    public static BusinessReceivedFragment newInstance(int groupId, TimeType mTimeType) {
        BusinessReceivedFragment businessReceivedFragment = new BusinessReceivedFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_GROUP_ID, groupId);
        args.putSerializable(KEY_TIME_TYPE, mTimeType);
        businessReceivedFragment.setArguments(args);

        return businessReceivedFragment;
    }

    @Override
    protected void initView() {

        // Inflated without a parent because the list adapter adds it as a header view, not this
        // fragment's layout.
        headView = getActivity().getLayoutInflater().inflate(R.layout.headview_in_received_detail,null);
        tvRealAmount = headView.findViewById(R.id.tvRealAmount);
        tvFormer = headView.findViewById(R.id.tvFormer);
        tvAddCardAmount = headView.findViewById(R.id.tvAddCardAmount);
        tvAddCardBiLi = headView.findViewById(R.id.tvAddCardBiLi);
        tvRechargeAmount = headView.findViewById(R.id.tvRechargeAmount);
        tvRechargeBiLi = headView.findViewById(R.id.tvRechargeBiLi);
        tvGZHKAmount = headView.findViewById(R.id.tvGZHKAmount);
        tvGZHKBiLi = headView.findViewById(R.id.tvGZHKBiLi);
        tvSaleBiLi = headView.findViewById(R.id.tvSaleBiLi);
        tvSaleAmount = headView.findViewById(R.id.tvSaleAmount);

    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
    }

    public void showInfo(RealAmountAnalyze.Summary summary) {

        tvRealAmount.setText(NumberUtils.priceFormat(summary.mRealAmount));
        tvAddCardAmount.setText(NumberUtils.priceFormat(summary.mAddCardAmount));
        tvRechargeAmount.setText(NumberUtils.priceFormat(summary.mRechargeAmount));
        tvGZHKAmount.setText(NumberUtils.priceFormat(summary.mGZHKAmount));
        tvSaleAmount.setText(NumberUtils.priceFormat(summary.mSaleAmount));

        // Each ratio is wrapped as "(value%)"; for example, an mAddCardBiLi of 12.5 shows as
        // "(12.5%)".
        tvAddCardBiLi.setText(new StringBuffer("(").append(summary.mAddCardBiLi).append("%"+")"));
        tvRechargeBiLi.setText(new StringBuffer("(").append(summary.mRechargeBiLi).append("%"+")"));
        tvGZHKBiLi.setText(new StringBuffer("(").append(summary.mGZHKBiLi).append("%"+")"));
        tvSaleBiLi.setText(new StringBuffer("(").append(summary.mSaleBiLi).append("%"+")"));

        // Month shows the same days of last month, and year shows the same period of last year,
        // both from mFormerlyAmount; history has no earlier period, so the line is blanked.
        switch (getPresenter().getTimeType()){
            case MONTH:
                tvFormer.setText(new StringBuffer(" 上月同期:\t").append(NumberUtils.priceFormat(summary.mFormerlyAmount)).toString());
                break;
            case YEAR:
                tvFormer.setText(new StringBuffer(" 去年同期:\t").append(NumberUtils.priceFormat(summary.mFormerlyAmount)).toString());
                break;
            case HISTORY:
                tvFormer.setText("");
                //不做处理
                break;
            default:
                break;
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.viewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List mDatas) {

        baseQuickAdapter = new CommonQuickAdapter<RealAmountAnalyze.Ranking,BaseViewHolder>(R.layout.item_business_reeivedvalue,mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, RealAmountAnalyze.Ranking item) {

                // The bar's maximum is the presenter's maxValue and its progress is mRealSum, both
                // truncated to int, so a sum of 99.9 fills the bar to 99.
                helper.setMax(R.id.progressBar,(int)getPresenter().maxValue);
                helper.setProgress(R.id.progressBar,(int)Float.parseFloat(item.mRealSum));
                // The row's mTime gets a unit suffix by period: day for month, month for year,
                // year for history, and no suffix otherwise.
                switch (getPresenter().getTimeType()){
                    case MONTH: {
                        helper.setText(R.id.tvDate,item.mTime+"日");

                        break;
                    }
                    case YEAR:{
                        helper.setText(R.id.tvDate,item.mTime+"月");

                        break;
                    }
                    case  HISTORY:{
                        helper.setText(R.id.tvDate,item.mTime+"年");

                        break;
                    }
                    default:{
                        helper.setText(R.id.tvDate,item.mTime+"");

                    }
                }

                helper.setText(R.id.tvPrice,NumberUtils.priceFormat(item.mRealSum)+"元");

                // The share is mRealSum * 100 divided by the presenter's static totalRealAmount,
                // so a sum of 250 out of 1000 gives 25.0, shown through priceFormat with "%". A
                // zero sum over a zero total gives NaN, which is shown as "0.00".
                double value = Double.parseDouble(item.mRealSum) * 100;
                float percentValue = (float)(value/BusinessReceiveDetailPresenter.totalRealAmount);

                helper.setText(R.id.tvPercent,new StringBuilder().append(Float.isNaN(percentValue) ? "0.00" :NumberUtils.priceFormat(percentValue)).append("%").toString());

            }
        };

        // Keeps the summary header above the ranking rows.
        baseQuickAdapter.addHeaderView(headView);

        return baseQuickAdapter;
    }


    /**
     * Called by the activity on a store click or a period change. The second argument is the
     * store's id, which is stored as the presenter's group id, and the refresh then reloads the
     * list.
     */
    public void refreshChanged(TimeType mTimeType,int groupId){

        getPresenter().setTimeType(mTimeType);
        getPresenter().setGroupId(groupId);

        requestRefreshData(true);
    }

}
