/*
 * Lets the user change the discount of each non-package product on a bill, either one row at a
 * time with add and reduce buttons or through DiscountActivity, or for several checked rows at
 * once. The product list arrives through buildBundle and goes to ReceptionDiscountPresenter, which
 * filters it and serves it as the list data. Row edits change those same product objects.
 * Confirming copies the presenter's products back into ReceptionManager and returns RESULT_OK.
 * Discounts use a 0 to 10 scale, and an item's total is price × 0.1 × discount × quantity.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.module.adapter.MultiSelectAdapter;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionDiscountPresenter.class)
public class ReceptionDiscountActivity extends BaseListActivity<BillProduct, ReceptionDiscountPresenter> {
    private static final String KEY_PRODUCT = "keyProduct";

    /**
     * The list travels as a Serializable extra and is cast back to ArrayList<BillProduct> in
     * getExtra.
     */
    public static Bundle buildBundle(ArrayList<BillProduct> data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PRODUCT, data);
        return bundle;
    }

    private MultiSelectAdapter<BillProduct> mMultiSelectAdapter;
    private TextView tvAll;
    private TextView tvBatch;

    @Override
    public void getExtra() {
        super.getExtra();
        getPresenter().setProducts((ArrayList<BillProduct>) getIntent().getSerializableExtra(KEY_PRODUCT));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("请修改折扣");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_worker_select;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    protected void initData() {

    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<BillProduct> dataList) {
        // Each bound row reads and writes its BillProduct in place. Tapping a row toggles its
        // check state and rebinds the whole list, so the selected background and the batch button
        // both refresh.
        mMultiSelectAdapter = new MultiSelectAdapter<BillProduct>(this, R.layout.item_reception_discount, dataList) {
            @Override
            protected void convert(ViewHolder holder, BillProduct item, int position) {
                holder.setText(R.id.tvName, item.mProductName);
                holder.setText(R.id.tvNO, item.mShopCode);
                holder.getConvertView().setSelected(isItemChecked(position));
                holder.getConvertView().setOnClickListener(v -> {
                    setItemChecked(position, !isItemChecked(position));
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });

                //加减折扣
                final TextView view = (TextView) holder.getView(R.id.tvDiscount);
                view.setText(NumberUtils.priceFormat(item.mDiscount));
                holder.setOnClickListener(R.id.ivAdd, v -> {
                    // Starts from the shown text rather than item.mDiscount, so each press moves
                    // what the user sees by one whole point.
                    double discount = NumberUtils.priceFormatToDouble(view.getText().toString());
                    discount += 1;
                    // Caps the discount at 10, which is full price: from 9.5, one press would give
                    // 10.5, so it is refused and nothing changes.
                    if (discount > 10) {
                        return;
                    }
                    item.mDiscount = discount;
                    // Recomputes both totals. With price 100, quantity 2 and discount 8,
                    // mBeforeDiscount is 200 and mSum is 100 × 0.1 × 8 × 2 = 160.
                    item.mBeforeDiscount = item.mPrice * item.mNum;
                    item.mSum = item.mPrice * 0.1 * item.mDiscount * item.mNum;
                    view.setText(NumberUtils.priceFormat(discount));
                });
                holder.setOnClickListener(R.id.ivReduce, v -> {
                    double discount = NumberUtils.priceFormatToDouble(view.getText().toString());
                    discount -= 1;
                    // Each product has its own floor: with mLowestDiscount 7, a press from 7.5
                    // would give 6.5, so it is refused.
                    if (discount < item.mLowestDiscount) {
                        return;
                    }
                    item.mDiscount = discount;
                    item.mBeforeDiscount = item.mPrice * item.mNum;
                    item.mSum = item.mPrice * 0.1 * item.mDiscount * item.mNum;
                    view.setText(NumberUtils.priceFormat(discount));
                });
                //点击修改
                view.setOnClickListener(v -> {
                    // Remembers the row so the result for request code 2 can update it. The
                    // position indexes the filtered list the adapter shows.
                    mSelectPosition = position;
                    DiscountActivity.show(ReceptionDiscountActivity.this, item.mDiscount, item.mLowestDiscount, 2);
                });

                // Re-evaluated on every bind, so the batch button turns on once at least one
                // checked row has been rebound.
                tvBatch.setEnabled(getSelectData().size() > 0);
            }
        };
        return mMultiSelectAdapter;
    }

    @Override
    protected void initView() {
        tvAll = (TextView) findView(R.id.tvAll);
        tvBatch = (TextView) findView(R.id.tvBatch);
    }

    @Override
    protected void setListener() {
        // The select-all tab flips its own state first, and the adapter then checks or unchecks
        // every row to match it.
        ClickView(tvAll).doOnNext(aVoid -> tvAll.setSelected(!tvAll.isSelected())).subscribe(aVoid -> {
            mMultiSelectAdapter.selectAll(tvAll.isSelected());
            getRecyclerView().getAdapter().notifyDataSetChanged();
        });
        ClickView(R.id.tvSure).subscribe(aVoid -> {
            // Writes the edited products back before returning RESULT_OK, so the caller reads the
            // new discounts.
            getPresenter().save();
            setResult(RESULT_OK);
            finish();
        });
        // A batch edit starts from 10 and uses the highest floor across all products, so any value
        // chosen meets every product's own lowest discount. The trailing 1 pairs with the
        // requestCode == 1 branch below.
        ClickView(tvBatch).subscribe(aVoid -> {
            //批量修改订单中的折扣率
            DiscountActivity.show(this, 10, getPresenter().getMaxLowestDiscount(), 1);
        });
    }

    /**
     * Row being edited through DiscountActivity; it is read only in the request code 2 branch.
     */
    private int mSelectPosition;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A missing extra reads as 0.
            double discount = data.getDoubleExtra("discount", 0);
            if (requestCode == 1) {
                // Batch path: the presenter applies the value to every checked product and skips
                // package products.
                getPresenter().setDiscount(mMultiSelectAdapter.getSelectData(), discount);
                getRecyclerView().getAdapter().notifyDataSetChanged();
            }
            if (requestCode == 2) {
                // Single-row path: applies the returned discount to the row saved in
                // mSelectPosition, using the same total formula as the add and reduce buttons.
                BillProduct entity = getPresenter().mDataList.get(mSelectPosition);
                entity.mDiscount = discount;
                entity.mBeforeDiscount = entity.mPrice * entity.mNum;
                entity.mSum = entity.mPrice * 0.1 * entity.mDiscount * entity.mNum;
                getRecyclerView().getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }
}
