/*
 * Shows one stock item's details and its per-warehouse stock. The header fields are filled at once
 * from the item passed in the "Inventory" extra. The presenter then loads the warehouse breakdown,
 * which comes back through setInfo. initRecyclerView must run before the request, because setInfo
 * calls rvHouse.getAdapter().
 */
package com.bramevan.housekeeper.module.ui.inventory;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.InventoryList;
import com.bramevan.housekeeper.data.model.StockShopDetails;
import com.bramevan.housekeeper.module.adapter.PicturesAdapter;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * desc :库存详情
 */
@RequiresPresenter(InventoryInfoPresenter.class)
public class InventoryInfoActivity extends BaseActivity<InventoryInfoPresenter> {

    private TextView tvGoodsName;

    private TextView tvSpec;

    private TextView tvPrice;

    private TextView tvWholesalePrice;

    private TextView tvCostPrice;

    private TextView tvInventory;

    private StockShopDetails shopDetails;

    private RecyclerView rvHouse;

    /**
     * This is the adapter's backing list, so setInfo refills it in place instead of replacing the
     * reference.
     */
    private List<StockShopDetails.WareHouse> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inventory_info;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("库存详情");
    }

    @Override
    protected void initView() {
        tvGoodsName = (TextView) findView(R.id.tv_goodsName);
        tvSpec = (TextView) findView(R.id.tv_spec);
        tvPrice = (TextView) findView(R.id.tv_price);
        tvWholesalePrice = (TextView) findView(R.id.tv_wholesalePrice);
        tvCostPrice = (TextView) findView(R.id.tv_costPrice);
        tvInventory = (TextView) findView(R.id.tv_inventory);
        rvHouse = (RecyclerView) findView(R.id.rvHouse);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Cost is overwritten only when hideCost is true. Otherwise the value set from the intent
     * extra stays on screen.
     */
    public void setInfo(StockShopDetails shopDetails) {
        list.clear();
        list.addAll(shopDetails.warehouse);
        this.shopDetails = shopDetails;
        rvHouse.getAdapter().notifyDataSetChanged();
        if (this.shopDetails.hideCost) {
            tvCostPrice.setText("***");
        }
    }

    @Override
    protected void initData() {
        // The adapter must exist before request() starts, or setInfo would find no adapter to
        // notify.
        initRecyclerView();
        InventoryList.Inventory inventory = (InventoryList.Inventory) getIntent().getSerializableExtra("Inventory");
        // Without the extra, nothing is requested and the fields keep their layout defaults.
        if (inventory != null) {
            // The shop id must be set before request(), because the presenter's observable factory
            // reads shopId when the request starts.
            getPresenter().setShopId(inventory.ID);
            getPresenter().request();
            tvGoodsName.setText(inventory.mName);
            tvSpec.setText(inventory.mGuiGe);
            tvPrice.setText(inventory.mPrice);
            tvWholesalePrice.setText(inventory.WholesalePrice);
            if (inventory.mHideCost) {
                tvCostPrice.setText("***");
            } else {
                tvCostPrice.setText(inventory.mShopCost);
            }
            // As in the list rows, the quantity is cut at the first dot, so "7.50" shows "7".
            if (inventory.mNumTotal.indexOf(".") != -1) {
                tvInventory.setText(inventory.mNumTotal.substring(0, inventory.mNumTotal.indexOf(".")));
            } else {
                tvInventory.setText(inventory.mNumTotal);
            }
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvHouse.setLayoutManager(manager);
        rvHouse.setAdapter(new PicturesAdapter<StockShopDetails.WareHouse>(this, R.layout.item_house_layout, list) {
            @Override
            protected void convert(ViewHolder holder, StockShopDetails.WareHouse o, int position) {
                super.convert(holder, o, position);
                holder.setText(R.id.tvHouse, o.WarehouseName);
                // The int cast drops the fraction, so a StockNum of 4.7 shows "4".
                holder.setText(R.id.tvStock, ((int) o.StockNum) + "");
            }
        });
    }
}
