/*
 * Displays one shareholder summary for a store and period. newInstance stores the group id and
 * time type as arguments, getExtra copies them into the presenter, and initData starts the request
 * whose result arrives in showHolderSummary; refreshStoreId swaps the group id and repeats the
 * request.
 */
package com.bramevan.housekeeper.module.ui.holder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.HolderSummary;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(HolderSummaryPresenter.class)
public class HolderSummaryFragment extends BaseFragment<HolderSummaryPresenter> {
    private TextView tvTotalContacts;
    private TextView tvTotalSaleAmount;
    private TextView tvSaleProportion;
    private TextView tvTotalFanLiScore;
    private TextView tvShopProfit;

    private static final String KEY_ID = "id";
    private static final String KEY_TIME= "time";

    /**
     * Keeping the values in the arguments bundle lets them be read again when the fragment is
     * recreated.
     */
    public static HolderSummaryFragment newInstance(int groupId, int timeType) {
        HolderSummaryFragment fragment = new HolderSummaryFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_ID, groupId);
        args.putInt(KEY_TIME, timeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // getInt returns 0 for a missing key, so an instance built without newInstance asks for
        // group 0 and time type 0.
        int groupId = getArguments().getInt(KEY_ID);
        int time = getArguments().getInt(KEY_TIME);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(time);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_holder_summary;
    }

    @Override
    protected void initView() {
        tvTotalContacts = findView(R.id.tvTotalContacts);
        tvTotalSaleAmount = findView(R.id.tvTotalSaleAmount);
        tvSaleProportion = findView(R.id.tvSaleProportion);
        tvTotalFanLiScore = findView(R.id.tvTotalFanLiScore);
        tvShopProfit = findView(R.id.tvShopProfit);
    }

    @Override
    protected void initData() {
        getPresenter().requestSummary();
    }

    @Override
    protected void setListener() {
    }

    public void showHolderSummary(@Nullable HolderSummary summary){
        // A null result is shown as a default HolderSummary, so the fields display its default
        // values instead of throwing.
        if(summary == null) summary = new HolderSummary();

        tvTotalContacts.setText(String.valueOf(summary.mTotalContacts));
        tvTotalSaleAmount.setText(NumberUtils.convert(summary.mTotalSaleAmount));
        tvSaleProportion.setText(summary.mSaleProportion);
        tvTotalFanLiScore.setText(NumberUtils.convert(summary.mTotalFanLiScore));
        tvShopProfit.setText(NumberUtils.convert(summary.mShopProfit));
    }

    public void refreshStoreId(String id){
        // The group id is set before the restart because the request reads it when started; a
        // non-numeric id makes parseInt throw.
        getPresenter().setGroupId(Integer.parseInt(id));
        getPresenter().requestSummary();
    }
}
