/*
 * Lists one customer's recharge records in a list that loads by pull-to-refresh only. newInstance
 * stores the customer id in the arguments, and getExtra passes it to
 * CustomerRecordRechargePresenter, which fetches the records. getListAdapter binds each
 * CustomerRecharge into a card of text fields, with amounts formatted by NumberUtils.priceFormat.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CustomerRecharge;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CustomerRecordRechargePresenter.class)
public class CustomerRecordRechargeFragment extends BaseListFragment<CustomerRecharge, CustomerRecordRechargePresenter> {

    /**
     * Argument key that newInstance writes and getExtra reads.
     */
    private static final String KEY_CUSTOMER_ID = "customerId";

    public CustomerRecordRechargeFragment() {
    }

    public static CustomerRecordRechargeFragment newInstance(int customerId) {
        CustomerRecordRechargeFragment fragment = new CustomerRecordRechargeFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CUSTOMER_ID, customerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void getExtra() {
        // With no stored value Bundle.getInt returns 0. The presenter uses this id on every fetch,
        // so it must be set before a load.
        int customerId = getArguments().getInt(KEY_CUSTOMER_ID);
        getPresenter().setCustomerId(customerId);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CustomerRecharge> list) {
        return new CommonAdapter<CustomerRecharge>(getActivity(), R.layout.item_customer_rechargerecord, list) {
            @Override
            protected void convert(ViewHolder holder, CustomerRecharge item, int position) {
                holder.setText(R.id.tvBusinessType, item.getType());
                // The label depends on mType: 0 or 1 give "赠送金额" (gift amount), and any other
                // value gives "优惠金额" (discount amount).
                holder.setText(R.id.tvTypeAmount, (item.mType == 0 || item.mType == 1) ? "赠送金额":"优惠金额");
                holder.setText(R.id.tvGroupName, item.mGroupName);
                holder.setText(R.id.tvCardName, item.mCardName);
                holder.setText(R.id.tvTotalAmount, NumberUtils.priceFormat(item.mTotalAmount));
                holder.setText(R.id.tvAmountType, item.mAmountType);
                holder.setText(R.id.tvCreateTime, item.mCreateTime);
                holder.setText(R.id.tvZSYH_Amount, NumberUtils.priceFormat(item.mZSYH_Amount));
                holder.setText(R.id.tvReal_Amount, NumberUtils.priceFormat(item.mReal_Amount));
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recycleView) {
        // A top gap of 25 only above position 0 and a bottom gap of 28 under every item, both
        // scaled by AutoUtils.
        recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if(parent.getChildLayoutPosition(view) == 0)
                    outRect.top = AutoUtils.getPercentHeightSize(25);
                outRect.bottom = AutoUtils.getPercentHeightSize(28);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // The presenter fetches the full list at once and ignores the page number.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }
}
