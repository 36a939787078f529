/*
 * Lets the user assign workers to the bill products passed in by intent, one row at a time or in a
 * batch. The products go straight to the presenter, which serves a copy of them as the list data,
 * so no remote loading happens. Each row shows the product and its current workers. Tapping the
 * worker text opens the employee picker for that row, and tapping the row toggles it for the batch
 * button. Before every picker launch the target positions are stored in the presenter, and the
 * picker's result is applied to exactly those positions. Confirming copies the products into
 * ReceptionManager and returns RESULT_OK.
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

@RequiresPresenter(ReceptionSelectWorkerPresenter.class)
public class ReceptionSelectWorkerActivity extends BaseListActivity<BillProduct, ReceptionSelectWorkerPresenter> {

    /**
     * Both the single-row and the batch launch use this one code, so the result handler cannot
     * tell them apart. Only the positions stored in the presenter decide which rows the result
     * changes.
     */
    private static final int REQUEST_CODE_WORKER = 0x01;
    private static final String KEY_PRODUCT = "keyProduct";

    private TextView tvAll;
    private TextView tvBatch;//批量设置

    /**
     * Callers must build the intent extras with this, because getExtra reads the list back under
     * the same key. An ArrayList is required because putSerializable needs a Serializable value.
     */
    public static Bundle buildBundle(ArrayList<BillProduct> data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PRODUCT, data);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // setProducts keeps this list reference, so later worker assignments change these same
        // BillProduct objects.
        getPresenter().setProducts((ArrayList<BillProduct>) getIntent().getSerializableExtra(KEY_PRODUCT));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("请选择施工人员");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_worker_select;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    /**
     * This is set only when getListAdapter runs. setListener's all and batch handlers call
     * selectAll and getSelectPosition on it, so they rely on the adapter already existing.
     */
    private MultiSelectAdapter<BillProduct> mMultiSelectAdapter;

    @Override
    public RecyclerView.Adapter getListAdapter(List<BillProduct> data) {
        mMultiSelectAdapter = new MultiSelectAdapter<BillProduct>(this, R.layout.item_reception_workerselect, data) {
            @Override
            protected void convert(ViewHolder holder, BillProduct billProduct, int position) {
                TextView tvWorker = holder.getView(R.id.tvWorker);
                // A row that already has a worker name gets 40 units of left padding and 125 of
                // right, in AutoUtils percent-width units. An empty name gets no padding.
                tvWorker.setPadding(TextUtils.isEmpty(billProduct.mConstruction) ? 0 : AutoUtils.getPercentWidthSize(40), 0,
                        TextUtils.isEmpty(billProduct.mConstruction) ? 0 : AutoUtils.getPercentWidthSize(125), 0);
                holder.setText(R.id.tvName, billProduct.mProductName);
                holder.setText(R.id.tvNO, billProduct.mShopCode);
                holder.setText(R.id.tvWorker, billProduct.mConstruction);
                // The row's selected state follows the adapter's checked state, so a checked row
                // draws as selected on every rebind.
                holder.getConvertView().setSelected(isItemChecked(position));
                holder.setOnClickListener(R.id.tvWorker, view -> {
                    // A single-row edit stores a one-element list, for example [3], so the
                    // picker's result changes row 3 only.
                    ArrayList<Integer> curPosition = new ArrayList<>();
                    curPosition.add(position);
                    getPresenter().setCurPosition(curPosition);
                    // Passes the row's current construction IDs to the picker along with the
                    // WORKER type.
                    LaunchUtil.launchActivity(ReceptionSelectWorkerActivity.this,
                            ReceptionEmployeeActivity.class,
                            ReceptionEmployeeActivity.buildBundle(ReceptionEmployeePresenter.EmployeeType.WORKER, billProduct.getConstructionIds()),
                            REQUEST_CODE_WORKER);
                });
                holder.getConvertView().setOnClickListener(view -> {
                    // Flipping the check and then redrawing the whole list reruns convert for
                    // every row, which also re-evaluates whether tvBatch is enabled.
                    setItemChecked(position, !isItemChecked(position));
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });

                // The batch button is enabled only while at least one row is checked. It is
                // recomputed only during binding, so it depends on the notifyDataSetChanged calls
                // that follow each toggle.
                tvBatch.setEnabled(getSelectData().size() > 0);
            }
        };
        return mMultiSelectAdapter;
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    protected void initView() {
        tvAll = findView(R.id.tvAll);        //全选
        tvBatch = findView(R.id.tvBatch); //批量设置
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // doOnNext flips tvAll before the subscriber runs, so the subscriber reads the new state.
        // The first tap checks every row and the second unchecks them all.
        ClickView(tvAll).doOnNext(view1 -> tvAll.setSelected(!tvAll.isSelected()))
                .subscribe(view -> {
                    mMultiSelectAdapter.selectAll(tvAll.isSelected());
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });

        ClickView(tvBatch).subscribe(view -> {
            // The batch edit stores every checked position, for example [0, 2]. The picker gets
            // null IDs here because the checked rows may hold different workers.
            getPresenter().setCurPosition(mMultiSelectAdapter.getSelectPosition());
            LaunchUtil.launchActivity(ReceptionSelectWorkerActivity.this,
                    ReceptionEmployeeActivity.class,
                    ReceptionEmployeeActivity.buildBundle(ReceptionEmployeePresenter.EmployeeType.WORKER, null),
                    REQUEST_CODE_WORKER);
        });
        ClickView(R.id.tvSure).subscribe(view -> {
            // The products are saved into the shared manager before RESULT_OK is sent, so the
            // calling screen can read the new assignments as soon as it gets the result.
            getPresenter().save();
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_WORKER && resultCode == RESULT_OK) {
            // The picked employees arrive under "worker". They are applied to the positions saved
            // by whichever launch happened last, then the list is redrawn to show the new names.
            ArrayList<Employee> employees = (ArrayList<Employee>) data.getSerializableExtra("worker");
            getPresenter().setProductEmployee(getPresenter().getCurPosition(), employees);
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }
}
