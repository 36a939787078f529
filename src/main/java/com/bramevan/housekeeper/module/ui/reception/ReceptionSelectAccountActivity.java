/*
 * Lists bill products and descriptions passed in the launching bundle and lets the user assign an
 * account to one row or to a multi-selection. The presenter supplies the rows. Tapping a row
 * toggles its selection, while tapping its account cell or the batch button asks the presenter to
 * fetch accounts, and the result comes back to showAccountDialog as an expandable tree in a bottom
 * dialog. Picking any node writes that account onto the chosen rows. Confirming copies the lists
 * into ReceptionManager and finishes with RESULT_OK.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.BillDescribe;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.Project;
import com.bramevan.housekeeper.data.model.RepairAccount;
import com.bramevan.housekeeper.module.adapter.MultiSelectAdapter;
import com.bramevan.housekeeper.module.adapter.TreeAdapter;
import com.bramevan.housekeeper.module.dialog.BottomListDialog;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionSelectAccountPresenter.class)
public class ReceptionSelectAccountActivity extends BaseListActivity<Project, ReceptionSelectAccountPresenter> {

    private final static String KEY_PRODUCT = "keyProduct";
    private final static String KEY_DESCRIBE = "keyDescribe";

    /**
     * The keys must match those read in getExtra; ArrayList is required because the lists travel
     * as Serializable extras.
     */
    public static Bundle buildBundle(ArrayList<BillProduct> products,
                                     ArrayList<BillDescribe> describes) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PRODUCT, products);
        bundle.putSerializable(KEY_DESCRIBE, describes);
        return bundle;
    }

    /**
     * Replaced each time getListAdapter builds the list; select-all and batch both act on this
     * instance.
     */
    private MultiSelectAdapter<Project> mMultiSelectAdapter;

    private TextView tvAll;
    private TextView tvBatch;

    @Override
    protected void initView() {
        tvAll = findView(R.id.tvAll);
        tvBatch = findView(R.id.tvBatch);
    }

    @Override
    protected void setListener() {
        // The toggle runs before subscribe, so selectAll receives the new selected state, not the
        // old one.
        ClickView(tvAll)
                .doOnNext(aVoid -> tvAll.setSelected(!tvAll.isSelected()))
                .subscribe(aVoid -> {
                    mMultiSelectAdapter.selectAll(tvAll.isSelected());
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });
        // save runs before finishing so the shared ReceptionManager lists already hold the edits
        // when the caller handles RESULT_OK.
        ClickView(R.id.tvSure)
                .subscribe(aVoid -> {
                    getPresenter().save();
                    setResult(RESULT_OK);
                    finish();
                });

        ClickView(tvBatch)
                .subscribe(aVoid ->
                        getPresenter().showAccountDialog(mMultiSelectAdapter.getSelectData()));
    }


    @Override
    public void getExtra() {
        super.getExtra();
        // Unchecked casts: the extras must be the ArrayLists that buildBundle stored.
        getPresenter().setProducts((ArrayList<BillProduct>) getIntent().getSerializableExtra(KEY_PRODUCT));
        getPresenter().setDescribes((ArrayList<BillDescribe>) getIntent().getSerializableExtra(KEY_DESCRIBE));
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("请选择帐类");
    }

    @Override
    protected void initData() {

    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Project> datas) {
        mMultiSelectAdapter = new MultiSelectAdapter<Project>(this, R.layout.item_reception_workerselect, datas) {
            @Override
            protected void convert(ViewHolder holder, Project project, int position) {

                // Products show their shop code in tvNO, while descriptions hide that view and
                // show their content as the name.
                boolean isProduct = project instanceof BillProduct;
                holder.setVisible(R.id.tvNO, isProduct);
                if (isProduct) {
                    BillProduct product = (BillProduct) project;
                    holder.setText(R.id.tvName, product.mProductName);
                    holder.setText(R.id.tvNO, product.mShopCode);
                    holder.setText(R.id.tvWorker, product.mAccountName);
                }
                if (project instanceof BillDescribe) {
                    BillDescribe describe = (BillDescribe) project;
                    holder.setText(R.id.tvName, describe.mContent);
                    holder.setText(R.id.tvWorker, describe.mAccountName);
                }

                // The highlight comes from the adapter's checked state on every bind, so recycled
                // views do not keep a stale selection.
                holder.getConvertView().setSelected(isItemChecked(position));

                // Wrapping the one row in a list makes a later setAccount change only this row.
                holder.setOnClickListener(R.id.tvWorker, v -> getPresenter().showAccountDialog(Arrays.asList(project)));
                holder.getConvertView().setOnClickListener(v -> {
                    // A full refresh rebinds every row, which also recomputes tvBatch's enabled
                    // state.
                    setItemChecked(position, !isItemChecked(position));
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });
                // Batch is enabled only while at least one row is checked, recalculated on each
                // bind.
                tvBatch.setEnabled(getSelectData().size() > 0);
            }
        };
        return mMultiSelectAdapter;
    }

    public void showAccountDialog(List<RepairAccount> repairAccounts) {
        new BottomListDialog<RepairAccount>(this, repairAccounts) {

            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // Fixes the dialog list height at 800 units scaled by AutoUtils to the screen
                // height.
                layoutParams.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(layoutParams);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<RepairAccount> repairAccounts) {
                return new TreeAdapter<RepairAccount>(context, repairAccounts,
                        R.layout.item_reception_classify_parent, R.layout.item_reception_classify_child) {
                    @Override
                    protected void convertParent(ViewHolder holder, RepairAccount repairAccount, int positionParent) {

                        super.convertParent(holder, repairAccount, positionParent);

                        ImageView ivNarrow = (ImageView) holder.getView(R.id.ivNarrow);
                        holder.setText(R.id.tvName, repairAccount.mText);
                        ivNarrow.setOnClickListener(v -> {
                            // Collapsing rotates the arrow back and removes as many rows as there
                            // are children, starting right after the parent's current position.
                            if (repairAccount.isExpand()) {//父条目是展开状态
                                repairAccount.setExpand(false);
                                rotationExpandIcon(ivNarrow, -180, 0);
                                // The expand flag and arrow change even for a childless node; the
                                // early return only skips editing the rows.
                                if (repairAccount.mChildren == null ||
                                        repairAccount.mChildren.size() == 0) return;
                                removeAll(getCurrentPosition(repairAccount) + 1, repairAccount.mChildren.size());
                            } else {
                                repairAccount.setExpand(true);
                                rotationExpandIcon(ivNarrow, 0, -180);
                                if (repairAccount.mChildren == null ||
                                        repairAccount.mChildren.size() == 0) return;
                                // Expanding inserts the children directly below the parent's
                                // current position.
                                addChild(repairAccount.mChildren, getCurrentPosition(repairAccount) + 1);
                            }
                        });

                        holder.getConvertView().setOnClickListener(v -> {
                            // Both parents and children can be picked; setAccount applies to the
                            // rows stored by the last showAccountDialog call, then the list
                            // redraws with the new account name and the dialog closes.
                            getPresenter().setAccount(repairAccount);
                            getRecyclerView().getAdapter().notifyDataSetChanged();
                            dismiss();
                        });
                    }

                    @Override
                    protected void convertChild(ViewHolder holder, RepairAccount repairAccount, int positionChild) {
                        super.convertChild(holder, repairAccount, positionChild);
                        holder.setText(R.id.tvName, repairAccount.mText);
                        holder.getConvertView().setOnClickListener(v -> {
                            getPresenter().setAccount(repairAccount);
                            getRecyclerView().getAdapter().notifyDataSetChanged();
                            dismiss();
                        });
                    }
                };
            }
        }.show();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_worker_select;
    }
}
