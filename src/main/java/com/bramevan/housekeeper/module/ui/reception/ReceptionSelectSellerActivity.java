/*
 * Lists the products passed in and lets the user assign sellers to one product or to every checked
 * product, then writes the list back to the reception manager on confirm. Assigning launches the
 * employee picker for a result. The target list positions are stored in the presenter before the
 * launch, and onActivityResult reads them back to write the returned employees onto those
 * products. Checking rows, select-all and enabling the batch button use the MultiSelectAdapter
 * selection state, and each tap rebinds the whole list.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.Employee;
import com.bramevan.housekeeper.module.adapter.MultiSelectAdapter;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionSelectSellerPresenter.class)
public class ReceptionSelectSellerActivity extends BaseListActivity<BillProduct, ReceptionSelectSellerPresenter> {

    private static final String KEY_PRODUCT = "keyProduct";
    /**
     * Request code that onActivityResult matches against the employee picker's result.
     */
    private static final int REQUEST_CODE_WORKER = 1;

    private TextView tvAll;
    private TextView tvBatch;
    private MultiSelectAdapter<BillProduct> mMultiSelectAdapter;

    public static Bundle buildBundle(ArrayList<BillProduct> billProducts) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PRODUCT, billProducts);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        getPresenter().setProducts((ArrayList<BillProduct>) getIntent().getSerializableExtra(KEY_PRODUCT));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder title) {
        super.initTitleBar(title);
        title.config(SimpleTitleBar.class).setTitle("请选择销售人员");
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<BillProduct> models) {
        mMultiSelectAdapter = new MultiSelectAdapter<BillProduct>(this, R.layout.item_reception_workerselect, models) {
            @Override
            protected void convert(ViewHolder holders, final BillProduct product, final int position) {
                TextView tvWorker = holders.getView(R.id.tvWorker);
                // Padding is applied only when a seller name exists: 40 on the left and 125 on the
                // right, in AutoUtils design units scaled to screen width. An empty name gives
                // zero padding on both sides.
                int padding = TextUtils.isEmpty(product.mSaleName) ? 0 : AutoUtils.getPercentWidthSize(40);
                int paddingRight = TextUtils.isEmpty(product.mSaleName) ? 0 : AutoUtils.getPercentWidthSize(125);
                tvWorker.setPadding(padding, 0, paddingRight, 0);

                holders.setText(R.id.tvName, product.mProductName);
                holders.setText(R.id.tvNO, product.mShopCode);
                holders.getConvertView().setSelected(isItemChecked(position));

                holders.setText(R.id.tvWorker, product.mSaleName);
                // Assigns one row: only this position is stored, and the product's current seller
                // ids are passed to the picker.
                holders.setOnClickListener(R.id.tvWorker, v -> {
                    ArrayList<Integer> integerArrayList = new ArrayList<>();
                    integerArrayList.add(position);
                    getPresenter().setCurPosition(integerArrayList);
                    LaunchUtil.launchActivity(ReceptionSelectSellerActivity.this,
                            ReceptionEmployeeActivity.class,
                            ReceptionEmployeeActivity.buildBundle(ReceptionEmployeePresenter.EmployeeType.SELLER, product.getSellerIds()),
                            REQUEST_CODE_WORKER);
                });

                holders.getConvertView().setOnClickListener(v -> {
                    setItemChecked(position, !isItemChecked(position));
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });
                // This runs on every bind, so the batch button is enabled as soon as any row is
                // checked. tvBatch must already be set by initView.
                tvBatch.setEnabled(getSelectData().size() > 0);
            }
        };
        return mMultiSelectAdapter;
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void initView() {
        tvAll = (TextView) findView(R.id.tvAll);
        tvBatch = (TextView) findView(R.id.tvBatch);
    }

    @Override
    protected void setListener() {
        // doOnNext flips the toggle before the subscriber reads it, so taps alternate between
        // checking all rows and clearing them.
        ClickView(tvAll).doOnNext(view -> tvAll.setSelected(!tvAll.isSelected())).subscribe(v -> {
            mMultiSelectAdapter.selectAll(tvAll.isSelected());
            getRecyclerView().getAdapter().notifyDataSetChanged();
        });

        ClickView(tvBatch).subscribe(v -> {
            // Batch assignment stores every checked position and passes no current seller ids to
            // the picker.
            ArrayList<Integer> selectedPositions = mMultiSelectAdapter.getSelectPosition();
            getPresenter().setCurPosition(selectedPositions);
            LaunchUtil.launchActivity(ReceptionSelectSellerActivity.this,
                    ReceptionEmployeeActivity.class,
                    ReceptionEmployeeActivity.buildBundle(ReceptionEmployeePresenter.EmployeeType.SELLER,null),
                    REQUEST_CODE_WORKER);
        });
        ClickView(R.id.tvSure).subscribe(v -> {
            // The list is saved before finish, so the manager holds the edited products when
            // RESULT_OK is delivered.
            getPresenter().save();
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the chosen employees under "worker". A cancel or any other request is
        // ignored, and the stored positions stay until the next launch overwrites them.
        if (requestCode == REQUEST_CODE_WORKER && resultCode == RESULT_OK) {
            ArrayList<Employee> employees = (ArrayList<Employee>) data.getSerializableExtra("worker");
            // The stored positions index the presenter's product list, which matches adapter order
            // because getListData emits it in the same order.
            getPresenter().setProductEmployee(getPresenter().getCurPosition(), employees);
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_worker_select;
    }
}
