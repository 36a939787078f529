/*
 * Shows one customer's cards as a list, with their amounts and any package lines, plus buttons
 * that open card handling or renewal screens. The customer id travels from newInstance through the
 * arguments into the presenter, and every launch reads it back from there. The card section and
 * the renewal and buy buttons depend on the CARD module permission. Each card row rebuilds its
 * package block on every bind.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.model.CustomerCard;
import com.bramevan.housekeeper.data.model.CustomerCardPackage;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.card.CardStoreHandleActivity;
import com.bramevan.housekeeper.module.ui.card.CardStoreRenewalActivity;
import com.bramevan.housekeeper.module.ui.card.CardTimesHandleActivity;
import com.bramevan.housekeeper.module.ui.card.CardTimesRenewalActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 客户卡信息
 */
@RequiresPresenter(CustomerCardInfoPresenter.class)
public class CustomerCardInfoFragment extends BaseListFragment<CustomerCard, CustomerCardInfoPresenter> {

    private static final String KEY_CUSTOMER_ID = "customerId";
    private RelativeLayout rlCard;

    /**
     * Use this factory so getExtra can find the customer id in the arguments.
     */
    public static CustomerCardInfoFragment newInstance(int customerId) {
        CustomerCardInfoFragment frag = new CustomerCardInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CUSTOMER_ID, customerId);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void getExtra() {
        // getArguments is non-null only for fragments made by newInstance; a missing key reads as
        // 0.
        int customerId = getArguments().getInt(KEY_CUSTOMER_ID);
        getPresenter().setCustomerId(customerId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_card;
    }

    @Override
    protected void initView() {
        rlCard = (RelativeLayout) findView(R.id.rlCard);
    }

    @Override
    protected void initData() {
        // Hides the whole card-action area when the user lacks the CARD module permission.
        rlCard.setVisibility(PermissionManager.getInstance().hasModulePermission(MenuEnum.CARD) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        // The store-card and times-card buttons both pass only the customer id; the renewal
        // buttons below also pass the card.
        ClickView(R.id.tvHandleStoreCard).subscribe(v -> LaunchUtil.launchActivity(getContext(), CardStoreHandleActivity.class, CardStoreHandleActivity.buildBundle(getPresenter().getCustomerId())));
        ClickView(R.id.tvHandleTimesCard).subscribe(v -> LaunchUtil.launchActivity(getContext(), CardTimesHandleActivity.class, CardTimesHandleActivity.buildBundle(getPresenter().getCustomerId())));
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CustomerCard> data) {
        return new CommonAdapter<CustomerCard>(getActivity(), R.layout.item_customer_cardinfo, data) {
            @Override
            protected void convert(ViewHolder holder, final CustomerCard customerCard, int position) {
                holder.setText(R.id.tvCardType, customerCard.mCardName);
                holder.setText(R.id.tvCardCode, customerCard.mCode);
                holder.setText(R.id.tvCreateTime, customerCard.mCreateTime);
                holder.setText(R.id.tvRealAmount, NumberUtils.priceFormat(customerCard.mRealAmount));
                holder.setText(R.id.tvZSAmount, NumberUtils.priceFormat(customerCard.mZSAmount));
                holder.setText(R.id.tvScore, NumberUtils.priceFormat(customerCard.mScore));
                // Renewal and package buttons follow the same CARD permission as the header area,
                // checked on each bind.
                holder.setVisible(R.id.tvRenewalCard, PermissionManager.getInstance().hasModulePermission(MenuEnum.CARD));
                holder.setVisible(R.id.tvBuyPackage, PermissionManager.getInstance().hasModulePermission(MenuEnum.CARD));
                holder.setOnClickListener(R.id.tvRenewalCard, v -> LaunchUtil.launchActivity(getContext(), CardStoreRenewalActivity.class, CardStoreRenewalActivity.buildBundle(getPresenter().getCustomerId(), customerCard)));
                holder.setOnClickListener(R.id.tvBuyPackage, v -> LaunchUtil.launchActivity(getContext(), CardTimesRenewalActivity.class, CardTimesRenewalActivity.buildBundle(getPresenter().getCustomerId(), customerCard)));
                LinearLayout llContainer = holder.getView(R.id.llContainer);
                // Rows are reused by RecyclerView, so package views left over from an earlier card
                // must be removed before this card's are added.
                if (llContainer.getChildCount() > 0) {
                    llContainer.removeAllViews();
                }
                // A card with no packages keeps an empty container; mPackageList itself must not
                // be null.
                if (customerCard.mPackageList.size() == 0) {
                    return;
                }
                // Inflating with a null parent ignores the root layout params; the block is then
                // added under llContainer, and the package rows go into its inner llContainerList.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_consume_detail, null);
                LinearLayout llContainerList = (LinearLayout) view.findViewById(R.id.llContainerList);
                llContainer.addView(view);
                // One child row is added per package, so a card with three packages gets three
                // rows.
                for (CustomerCardPackage ccp : customerCard.mPackageList) {
                    addConsumeDetailList(llContainerList, ccp);
                }
            }

            // Builds one package line showing shop name, shop count, sold count and end time, and
            // appends it to the given list.
            private void addConsumeDetailList(LinearLayout parent, CustomerCardPackage mPackage) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_consume_detailchild, null);
                ((TextView) view.findViewById(R.id.tvShopName)).setText(mPackage.mShopName);
                ((TextView) view.findViewById(R.id.tvShopNum)).setText(mPackage.mShopNum);
                ((TextView) view.findViewById(R.id.tvSaleNum)).setText(mPackage.mSaleNum);
                ((TextView) view.findViewById(R.id.tvEndTime)).setText(mPackage.getEndTime());
                parent.addView(view);
            }

        };
    }

    @Override
    public OnLoadingAndRetryListener getLoadingAndRetryListener() {
        return new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                // Retry runs a fresh refresh from the first request.
                requestRefreshData(true);
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                ((TextView) emptyView.findViewById(R.id.tvError)).setText(R.string.customer_card_empty);
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        // A top padding of 25 scaled units, with clipToPadding off, leaves a gap above the first
        // card that scrolls away with the list.
        recyclerView.setPadding(0, AutoUtils.getPercentHeightSize(25), 0, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the last one included, gets a bottom gap of 30 scaled units.
                outRect.bottom = AutoUtils.getPercentHeightSize(30);
            }
        });
    }

}
