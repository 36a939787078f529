/*
 * Shows one list of bill descriptions and bill products passed in through the intent. The user
 * picks a repair category for a single row or for all checked rows, and the edited lists are
 * written back on confirm. getExtra gives the intent lists to the presenter, which builds every
 * list row from them. Tapping a row's category cell or the batch button stores the target rows in
 * the presenter and starts its category request. That request's result comes back to
 * showAssortmentDialog as a bottom sheet holding an expandable tree, and picking a node writes its
 * id and text onto the stored rows. The confirm button copies both lists into the shared reception
 * manager, sets RESULT_OK and closes.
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
import com.bramevan.housekeeper.data.model.RepairAssortment;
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

@RequiresPresenter(ReceptionSelectAssortmentPresenter.class)
public class ReceptionSelectAssortmentActivity extends BaseListActivity<Project, ReceptionSelectAssortmentPresenter> {

    private static final String KEY_PRODUCT = "keyProduct";
    private static final String KEY_DESCRIBE = "keyDescribe";

    private TextView tvAll;
    private TextView tvBatch;
    private MultiSelectAdapter<Project> mMultiSelectAdapter;

    /**
     * Builds the extras that getExtra reads. Both lists go in as Serializable under keys private
     * to this class, so callers have to use this method to pass them.
     */
    public static Bundle buildBundle(ArrayList<BillProduct> billProducts, ArrayList<BillDescribe> billDescribes) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PRODUCT, billProducts);
        bundle.putSerializable(KEY_DESCRIBE, billDescribes);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The casts are unchecked. The presenter keeps these list references and later edits their
        // elements in place, so the lists must be set before the first load.
        getPresenter().setProducts((ArrayList<BillProduct>) getIntent().getSerializableExtra(KEY_PRODUCT));
        getPresenter().setDescribes((ArrayList<BillDescribe>) getIntent().getSerializableExtra(KEY_DESCRIBE));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder title) {
        super.initTitleBar(title);
        title.config(SimpleTitleBar.class).setTitle("请选择维修类型");
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Project> models) {
        // The adapter is kept in a field because the select-all and batch listeners read its
        // selection state.
        mMultiSelectAdapter = new MultiSelectAdapter<Project>(this, R.layout.item_reception_workerselect, models) {
            @Override
            protected void convert(ViewHolder holders, final Project project, int position) {
                // The shop-code cell is visible only for products. Description rows show their
                // content as the name. Both types write their category name into the worker cell.
                holders.setVisible(R.id.tvNO, project instanceof BillProduct);
                if (project instanceof BillProduct) {
                    BillProduct billProduct = (BillProduct) project;
                    holders.setText(R.id.tvName, billProduct.mProductName);
                    holders.setText(R.id.tvNO, billProduct.mShopCode);
                    holders.setText(R.id.tvWorker, billProduct.mAssortmentName);

                }
                if (project instanceof BillDescribe) {
                    BillDescribe billDescribe = (BillDescribe) project;
                    holders.setText(R.id.tvName, billDescribe.mContent);
                    holders.setText(R.id.tvWorker, billDescribe.mAssortmentName);
                }
                // Changes one row only: this row is wrapped in a one-element list, so
                // setAssortment later touches just this item.
                holders.setOnClickListener(R.id.tvWorker, v -> {
                    getPresenter().showAssortmentDialog(Arrays.asList(project));
                });

                // The highlight is derived from the adapter's checked state on every bind. A tap
                // flips that state and rebinds all rows, so the highlight and the batch button
                // follow.
                holders.getConvertView().setSelected(isItemChecked(position));
                holders.getConvertView().setOnClickListener(v -> {
                    setItemChecked(position, !isItemChecked(position));
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });

                // This runs for every bound row, so the batch button is enabled whenever any item
                // is checked. It needs initView to have set tvBatch before the first bind.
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
        // doOnNext flips the select-all toggle before the subscriber reads it, so the first tap
        // checks every row and the next tap clears them.
        ClickView(tvAll).doOnNext(view -> tvAll.setSelected(!tvAll.isSelected())).subscribe(v -> {
            mMultiSelectAdapter.selectAll(tvAll.isSelected());
            getRecyclerView().getAdapter().notifyDataSetChanged();
        });
        // save runs before finish, so the shared manager already holds the edited lists when
        // RESULT_OK reaches the caller.
        ClickView(R.id.tvSure).subscribe( view -> {
            getPresenter().save();
            setResult(RESULT_OK);
            finish();
        });

        ClickView(tvBatch).subscribe(v -> {
            // The targets are all rows checked at the time of the click, across both descriptions
            // and products.
            getPresenter().showAssortmentDialog(mMultiSelectAdapter.getSelectData());
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    /**
     * The presenter calls this with the category tree. The sheet's list height is scaled through
     * AutoUtils from a design value of 800. Parents expand only through their arrow, while tapping
     * the body of any parent or child row applies that node.
     */
    public void showAssortmentDialog(List<RepairAssortment> list) {
        BottomListDialog<RepairAssortment> dialog = new BottomListDialog<RepairAssortment>(this, list) {
            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
                lp.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(lp);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<RepairAssortment> datas) {
                return  new TreeAdapter<RepairAssortment>(context, datas, R.layout.item_reception_classify_parent, R.layout.item_reception_classify_child) {
                    @Override
                    protected void convertParent(ViewHolder holder, RepairAssortment parent,  int position) {
                        super.convertParent(holder, parent, position);
                        ImageView ivNarrow = holder.getView(R.id.ivNarrow);
                        holder.setText(R.id.tvName, parent.mText);
                        ivNarrow.setOnClickListener(view -> {
                            // Collapsing rotates the arrow back and removes the parent's children.
                            // They sit directly below the parent, so they are removed by count
                            // starting one position after it. A parent with no children only
                            // changes its flag and its icon.
                            if (parent.isExpand()) {
                                parent.setExpand(false);
                                rotationExpandIcon(ivNarrow, -180.0F, 0.0F);
                                if (parent.mChildren == null || parent.mChildren.size() == 0) {
                                    return;
                                }
                                removeAll(getCurrentPosition(parent) + 1, parent.mChildren.size());
                            } else {
                                parent.setExpand(true);
                                rotationExpandIcon(ivNarrow, 0.0F, -180.0F);
                                if (parent.mChildren == null || parent.mChildren.size() == 0) {
                                    return;
                                }
                                // Expanding inserts the children just below the parent. For
                                // example, a parent at position 2 with 3 children fills positions
                                // 3 to 5. The position is looked up at click time because earlier
                                // expansions shift rows.
                                addChild(parent.mChildren, getCurrentPosition(parent) + 1);
                            }
                        });
                        holder.getConvertView().setOnClickListener(view -> {
                            // Both parents and children can be chosen. The node's id and text go
                            // onto every stored target row, then the list is refreshed and the
                            // dialog closes.
                            getPresenter().setAssortment(parent);
                            getRecyclerView().getAdapter().notifyDataSetChanged();
                            dismiss();
                        });
                    }

                    @Override
                    protected void convertChild(ViewHolder holder, RepairAssortment child,  int position) {
                        super.convertChild(holder, child, position);
                        holder.setText(R.id.tvName, child.mText);
                        holder.getConvertView().setOnClickListener(view -> {
                            getPresenter().setAssortment(child);
                            getRecyclerView().getAdapter().notifyDataSetChanged();
                            dismiss();
                        });
                    }
                };
            }
        };
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_worker_select;
    }

}
