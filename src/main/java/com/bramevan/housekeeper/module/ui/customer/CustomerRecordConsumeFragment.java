/*
 * Lists one customer's consumption records in a list that loads by pull-to-refresh only.
 * newInstance stores the customer id in the arguments, and getExtra passes it to
 * CustomerRecordConsumeListPresenter, which fetches the records. getListAdapter binds each
 * CustSaleInfo into a card. Each card builds its product rows by hand inside a LinearLayout,
 * choosing one of two row layouts for each ShopListItem and hiding the divider under the last row.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CustSaleInfo;
import com.bramevan.housekeeper.data.model.ShopListItem;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CustomerRecordConsumeListPresenter.class)
public class CustomerRecordConsumeFragment extends BaseListFragment<CustSaleInfo, CustomerRecordConsumeListPresenter> {
    /**
     * Argument key that newInstance writes and getExtra reads; both must use the same key for the
     * id to arrive.
     */
    private static final String KEY_CUSTOMER_ID = "customerId";

    public CustomerRecordConsumeFragment() {
    }

    /**
     * Puts the id in the arguments Bundle so a fragment rebuilt by the system keeps the same id;
     * getExtra reads it back.
     */
    public static CustomerRecordConsumeFragment newInstance(int customerId) {
        CustomerRecordConsumeFragment fragment = new CustomerRecordConsumeFragment();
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
        // A missing key yields 0. The presenter reads this id on every fetch, so it has to be set
        // before a list load.
        int customerId = getArguments().getInt(KEY_CUSTOMER_ID, 0);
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
    protected void initRecycleView(RecyclerView recycleView) {
        // Only the item at layout position 0 gets a top gap of 25, and every item gets a bottom
        // gap of 28, both scaled to screen height by AutoUtils. The space between two cards is
        // therefore 28, not 25 plus 28.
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
    public RecyclerView.Adapter getListAdapter(List<CustSaleInfo> list) {
        return new CommonAdapter<CustSaleInfo>(getActivity(), R.layout.item_customer_payrecord, list) {
            @Override
            protected void convert(ViewHolder holder, CustSaleInfo item, int position) {
                holder.setText(R.id.tvGroupName, item.GroupName);
                holder.setText(R.id.tvSaleTime, item.SaleTime);
                // The discount is derived, not sent: a Total of 120 and a RealAmount of 100 pass
                // 20 to priceFormat, shown after "整单优惠￥" (whole-order discount).
                holder.setText(R.id.tvReduce, "整单优惠￥" + NumberUtils.priceFormat(item.Total - item.RealAmount));
                holder.setText(R.id.tvTotal, "合计￥" + NumberUtils.priceFormat(item.Total));
                holder.setText(R.id.tvRealAmount, "￥" + NumberUtils.priceFormat(item.RealAmount));
                holder.setText(R.id.tvNO, item.OrderId);
                holder.setText(R.id.tvKi, "公里数:" + item.Themileage + "KM");
                holder.setText(R.id.tvCardCode, "卡号:"+item.CardCode);
                holder.setText(R.id.tvCarCode, "车牌:"+item.CarCode);

                holder.setText(R.id.tvPayDetails, item.PayDetails);
                // GONE rather than blank, so an empty or null PayDetails takes no space in the
                // card.
                holder.getView(R.id.tvPayDetails).setVisibility(TextUtils.isEmpty(item.PayDetails) ? View.GONE : View.VISIBLE);

                // Rows are rebuilt on every bind because the holder is recycled and its container
                // may still hold another record's rows.
                setContainerData((LinearLayout) holder.getView(R.id.llProductContainer), item.ShopList);
            }

            private void setContainerData(LinearLayout llProductContainer, List<ShopListItem> shopList) {
                // Clearing first keeps rows from piling up when a recycled card is bound again.
                // The loop calls shopList.size(), so ShopList must not be null.
                llProductContainer.removeAllViews();
                for (int i = 0; i < shopList.size(); i++) {
                    ShopListItem item = shopList.get(i);
                    // "0".equals sends a null TypeID to the product row, and only the exact string
                    // "0" gets the name-and-type row. With three items, i == size-1 is true only
                    // for index 2, so dividers show under rows 0 and 1 and not under row 2.
                    if(!"0".equals(item.TypeID)){
                        setShopData(llProductContainer, item, i == shopList.size() - 1);
                    }else{
                        setDescribeData(llProductContainer, item, i == shopList.size() - 1);
                    }
                }
            }

            private void setDescribeData(LinearLayout llProductContainer, ShopListItem item, boolean isAddLine) {
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                // Inflated with the container as parent but not attached, so the row takes its
                // layout params from the container; addView then appends it.
                View itemView = layoutInflater.inflate(R.layout.item_customer_consumershop_describe, llProductContainer, false);
                TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
                TextView tvDescribe = (TextView) itemView.findViewById(R.id.tvDescribe);
                tvName.setText(item.ShopName);
                tvDescribe.setText(item.getTypeName());
                itemView.findViewById(R.id.divider).setVisibility(isAddLine ? View.GONE : View.VISIBLE);
                llProductContainer.addView(itemView);
            }
            private void setShopData(LinearLayout llProductContainer, ShopListItem item, boolean isAddLine) {
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                View itemView = layoutInflater.inflate(R.layout.item_customer_consumeshop, llProductContainer, false);
                TextView tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
                TextView tvShopCode = (TextView) itemView.findViewById(R.id.tvShopCode);
                TextView tvRealPrice = (TextView) itemView.findViewById(R.id.tvRealPrice);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
                TextView tvNum = (TextView) itemView.findViewById(R.id.tvNum);
                TextView tvDescribe = (TextView) itemView.findViewById(R.id.tvDescribe);

                tvShopName.setText(item.ShopName);
                tvShopCode.setText(item.ShopCode);
                // tvPrice shows OglPrice and tvRealPrice shows Price.
                tvPrice.setText("￥" + NumberUtils.priceFormat(item.OglPrice));//原价，中划线
                tvRealPrice.setText("￥" + NumberUtils.priceFormat(item.Price));
                // A Discount of exactly 10 hides the real price and leaves the original price
                // unstruck. Any other value shows both prices and strikes through the original.
                tvRealPrice.setVisibility(item.Discount == 10 ? View.GONE : View.VISIBLE);
                if(item.Discount != 10) tvPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvNum.setText("×" + item.Num);
                tvDescribe.setText(item.getTypeName());
                itemView.findViewById(R.id.divider).setVisibility(isAddLine ? View.GONE : View.VISIBLE);
                llProductContainer.addView(itemView);
            }
        };
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // The presenter fetches the whole list at once and ignores the page number.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }
}
