/*
 * Shows a pull-to-refresh list of employees with a checkbox on each row, lets the user check any
 * number of them, and returns the checked Employee objects to the caller. The caller builds the
 * extras with buildBundle, and getExtra passes the type and the already-chosen IDs to the
 * presenter, which uses the type for the title and for the fetch. While a load runs, the presenter
 * emits the row positions of pre-chosen IDs on its subject, and setListener marks those rows
 * checked in the adapter. Tapping the confirm view returns the adapter's selected data with
 * RESULT_OK and closes the screen.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Employee;
import com.bramevan.housekeeper.module.adapter.MultiSelectAdapter;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 员工
 */

@RequiresPresenter(ReceptionEmployeePresenter.class)
public class ReceptionEmployeeActivity extends BaseListActivity<Employee, ReceptionEmployeePresenter> {


    private static final String KEY_TYPE = "keyType";
    private static final String KEY_SELECT_ID = "keySelectId";

    private MultiSelectAdapter<Employee> mMultiSelectAdapter;

    /**
     * Both values go in as Serializable under the two keys that getExtra reads back; a null ID
     * list is allowed because the presenter's setSelectEmpId ignores null.
     */
    public static Bundle buildBundle(ReceptionEmployeePresenter.EmployeeType type, ArrayList<Integer>
            employees) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SELECT_ID, employees);
        bundle.putSerializable(KEY_TYPE, type);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The cast matches what buildBundle stored under KEY_TYPE; getTitle in initTitleBar reads
        // the type set here.
        getPresenter().setType(((ReceptionEmployeePresenter
                .EmployeeType) getIntent().getSerializableExtra(KEY_TYPE)));
        getPresenter().setSelectEmpId((ArrayList<Integer>) getIntent().getSerializableExtra
                (KEY_SELECT_ID));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_employee;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle(getPresenter().getTitle());
    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Employee> data) {
        // The adapter is kept in a field because setListener needs it to apply pre-selection and
        // to read the selection on confirm.
        mMultiSelectAdapter = new MultiSelectAdapter<Employee>(this, R.layout
                .item_reception_employee, data) {
            @Override
            protected void convert(ViewHolder holder, Employee item, int position) {
                holder.setText(R.id.tvName, item.mRealName);
                holder.setText(R.id.tvGroup, item.mTeamName);
                // The checkbox's selected state mirrors the adapter's checked flag for this
                // position, so rebinding a recycled row shows the correct state.
                holder.getView(R.id.ivCheckBox).setSelected(isItemChecked(position));
                // A tap flips the tapped position's checked flag and redraws every row so the
                // checkbox picks up the change.
                setOnItemClickListener((v, h, p) -> {
                    setItemChecked(p, !isItemChecked(p));
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });
            }
        };

        return mMultiSelectAdapter;
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a gap one scaled height unit tall under each row, which acts as a
                // divider.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Only pull-down refresh is offered; the presenter fetches the whole list for its type and
        // does not use the page number.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvSure).subscribe(aVoid -> {
            // The result extra "worker" carries the adapter's checked items, in the form
            // getSelectData returns them.
            setResult(Activity.RESULT_OK, new Intent().putExtra("worker", mMultiSelectAdapter
                    .getSelectData()));
            finish();
        });

        // Each emitted value is a position in the loaded list whose employee ID was passed in as
        // already chosen; that row is marked checked.
        getPresenter().getPublishSubject().subscribe(integer -> {
            mMultiSelectAdapter.setItemChecked(integer, true);
        });
    }
}
