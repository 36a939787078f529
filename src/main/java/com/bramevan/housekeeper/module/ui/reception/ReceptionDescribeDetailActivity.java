/*
 * Edits one BillDescribe that arrives through the intent. The presenter holds that object.
 * showDetail fills the content, category and account fields from it. Text changes and dialog picks
 * write straight into the same object. Save returns it as the "data" extra with RESULT_OK. Cancel
 * just finishes, which leaves Android's default RESULT_CANCELED. Category and account lists come
 * from presenter requests and appear as two-level bottom dialogs whose parent rows expand and
 * collapse.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.BillDescribe;
import com.bramevan.housekeeper.data.model.RepairAccount;
import com.bramevan.housekeeper.data.model.RepairAssortment;
import com.bramevan.housekeeper.module.adapter.TreeAdapter;
import com.bramevan.housekeeper.module.dialog.BottomListDialog;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionDescribeDetailPresenter.class)
public class ReceptionDescribeDetailActivity extends BaseActivity<ReceptionDescribeDetailPresenter> {

    /**
     * The key shared by buildBundle and getExtra; both must use it for the describe to arrive.
     */
    private static final String KEY_DESCRIBE = "keyDescribe";

    private EditText edtContent;

    private TextView tvType;

    private TextView tvAccount;

    /**
     * Callers launch this screen with this bundle. BillDescribe travels as a Serializable, so the
     * screen edits its own deserialized copy.
     */
    public static Bundle buildBundle(BillDescribe describe) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DESCRIBE, describe);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Handing the object to the presenter also schedules showDetail, which fills the fields
        // once the view is attached.
        getPresenter().setBillDescribe((BillDescribe) getIntent().getSerializableExtra(KEY_DESCRIBE));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        // The title is the order id of the bill currently held by ReceptionManager, so that bill
        // must be set before this screen opens.
        builder.config(SimpleTitleBar.class)
                .setTitle(getPresenter().getOrderId());
    }

    @Override
    protected void initView() {
        edtContent = (EditText) findView(R.id.edtContent);
        tvType = (TextView) findView(R.id.tvType);
        tvAccount = (TextView) findView(R.id.tvAccount);
    }

    @Override
    protected void setListener() {
        // RxTextView emits the current text on subscribe; skip(1) drops that first value, so only
        // later text changes reach setContent. The subscription ends at DESTROY.
        RxTextView.textChanges(edtContent)
                .skip(1)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(charSequence -> {
                    getPresenter().setContent(charSequence.toString());
                });

        ClickView(tvType).subscribe(mView -> {
            getPresenter().showAssortment();
        });

        ClickView(tvAccount).subscribe(mView -> {
            getPresenter().showAccount();
        });

        ClickView(R.id.tvCancel).subscribe(mView -> {
            finish();
        });

        ClickView(R.id.tvSave).subscribe(mView -> {
            // Returns the presenter's object itself, already updated by setContent, setAssortment
            // and setAccount.
            setResult(RESULT_OK, new Intent().putExtra("data", getPresenter().getBillDescribe()));
            finish();
        });
    }

    public void showDetail(BillDescribe describe) {
        edtContent.setText(describe.mContent);
        // Puts the cursor after the existing text. Null or empty content gives position 0, because
        // TextUtils.isEmpty accepts null.
        edtContent.setSelection(TextUtils.isEmpty(describe.mContent) ? 0 : describe.mContent.length());
        tvType.setText(describe.mAssortmentName);
        tvAccount.setText(describe.mAccountName);
    }

    public void showAssortmentDialog(List<RepairAssortment> data) {
        new BottomListDialog<RepairAssortment>(this, data) {
            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // Fixes the list at 800 design units, converted by AutoUtils, so a long tree
                // scrolls inside the dialog.
                layoutParams.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(layoutParams);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<RepairAssortment> dataList) {
                return new TreeAdapter<RepairAssortment>(context, dataList, R.layout.item_reception_classify_parent
                        , R.layout.item_reception_classify_child) {
                    @Override
                    protected void convertParent(ViewHolder holder, RepairAssortment o, int position) {
                        super.convertParent(holder, o, position);
                        ImageView ivNarrow = holder.getView(R.id.ivNarrow);
                        holder.setText(R.id.tvName, o.mText);

                        ivNarrow.setOnClickListener(view -> {
                            // Collapsing removes the children's rows that follow the parent;
                            // expanding inserts them there. Example: a parent at position 2 with 3
                            // children uses rows 3 to 5. With null or no children only the state
                            // and the arrow change. The arrow turns between 0 and -180 degrees.
                            if (o.isExpand()) {
                                o.setExpand(false);
                                rotationExpandIcon(ivNarrow, -180, 0);
                                if (o.mChildren != null && o.mChildren.size() != 0)
                                    removeAll(getCurrentPosition(o) + 1, o.mChildren.size());
                            } else {
                                o.setExpand(true);
                                rotationExpandIcon(ivNarrow, 0, -180);
                                if (o.mChildren != null && o.mChildren.size() != 0)
                                    addChild(o.mChildren, getCurrentPosition(o) + 1);
                            }
                        });

                        // Parent rows can be picked as well as children. A pick updates the label,
                        // stores the id and name in the presenter and closes the dialog.
                        holder.getConvertView().setOnClickListener(view -> {
                            tvType.setText(o.mText);
                            getPresenter().setAssortment(o);
                            dismiss();
                        });
                    }

                    @Override
                    protected void convertChild(ViewHolder holder, RepairAssortment o, int position) {
                        super.convertChild(holder, o, position);

                        holder.setText(R.id.tvName, o.mText);

                        // A child pick does the same as a parent pick: label, presenter, dismiss.
                        holder.getConvertView().setOnClickListener(view -> {
                            tvType.setText(o.mText);
                            getPresenter().setAssortment(o);
                            dismiss();
                        });
                    }
                };
            }
        }.show();
    }

    /**
     * Same tree dialog as the category one, but picks go to tvAccount and setAccount.
     */
    public void showAccountDialog(List<RepairAccount> data) {
        new BottomListDialog<RepairAccount>(this, data) {
            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(layoutParams);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<RepairAccount> dataList) {
                return new TreeAdapter<RepairAccount>(context, dataList, R.layout.item_reception_classify_parent
                        , R.layout.item_reception_classify_child) {
                    @Override
                    protected void convertParent(ViewHolder holder, RepairAccount o, int position) {
                        super.convertParent(holder, o, position);
                        ImageView ivNarrow = holder.getView(R.id.ivNarrow);
                        holder.setText(R.id.tvName, o.mText);

                        ivNarrow.setOnClickListener(view -> {
                            // Expand and collapse work the same as in the category dialog: the
                            // children's rows are removed from or inserted after the parent.
                            if (o.isExpand()) {
                                o.setExpand(false);
                                rotationExpandIcon(ivNarrow, -180, 0);
                                if (o.mChildren != null && o.mChildren.size() != 0)
                                    removeAll(getCurrentPosition(o) + 1, o.mChildren.size());
                            } else {
                                o.setExpand(true);
                                rotationExpandIcon(ivNarrow, 0, -180);
                                if (o.mChildren != null && o.mChildren.size() != 0)
                                    addChild(o.mChildren, getCurrentPosition(o) + 1);
                            }
                        });

                        // Parent accounts are selectable too, just like leaf accounts.
                        holder.getConvertView().setOnClickListener(view -> {
                            tvAccount.setText(o.mText);
                            getPresenter().setAccount(o);
                            dismiss();
                        });
                    }

                    @Override
                    protected void convertChild(ViewHolder holder, RepairAccount o, int position) {
                        super.convertChild(holder, o, position);

                        holder.setText(R.id.tvName, o.mText);

                        holder.getConvertView().setOnClickListener(view -> {
                            tvAccount.setText(o.mText);
                            getPresenter().setAccount(o);
                            dismiss();
                        });
                    }
                };
            }
        }.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_describe_detail;
    }

    /**
     * Nothing to load here; the content arrives through getExtra and setBillDescribe.
     */
    @Override
    protected void initData() {

    }


}
