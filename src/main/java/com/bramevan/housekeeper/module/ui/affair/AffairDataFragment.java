/*
 * Shows a store's visit statistics: a summary of unhandled, overdue, invalid and handled counts
 * with a completion ratio, above a list of per-employee rows. getExtra hands the store id and time
 * type from the arguments to AffairDataListPresenter, which keeps them. initData starts the
 * summary request, whose result comes back through showSummaryData, while the list rows come from
 * the presenter's getListData and are bound in getListAdapter. Summary cells and row cells open
 * AffairListActivity filtered by the presenter's current store, time type and an AffairType;
 * refreshChanged swaps the filters and reloads both parts.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.VisitManager;
import com.bramevan.housekeeper.data.model.VisitStatistics;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AffairDataListPresenter.class)
public class AffairDataFragment extends BaseListFragment<VisitManager, AffairDataListPresenter> {

    private static final String KEY_TIME_TYPE = "timeType";
    private static final String KEY_STORE_ID = "storeId";
    private static final String KEY_MANAGE_ID = "managerId";
    private TextView tvUnHandled;
    private TextView tvOverdue;
    private TextView tvInvalid;
    private TextView tvHandled;
    private TextView tvCompletionRatio;

    public static AffairDataFragment newInstance(AffairActivity.TimeType timeType, int storeId, int managerId) {
        AffairDataFragment f = new AffairDataFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_TIME_TYPE, timeType);
        args.putInt(KEY_STORE_ID, storeId);
        args.putInt(KEY_MANAGE_ID, managerId);
        f.setArguments(args);
        return f;
    }

    /**
     * The filters are written into the presenter rather than into fields, so the click handlers
     * and refreshChanged all read one shared copy through getStoreId and getTimeType.
     */
    @Override
    public void getExtra() {
        AffairActivity.TimeType timeType = (AffairActivity.TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        int storeId = getArguments().getInt(KEY_STORE_ID);
        getPresenter().setStoreId(storeId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_data;
    }

    @Override
    protected void initView() {
        tvCompletionRatio = (TextView) findView(R.id.tvCompletionRatio);
        tvUnHandled = (TextView) findView(R.id.tvUnHandled);
        tvOverdue = (TextView) findView(R.id.tvOverdue);
        tvInvalid = (TextView) findView(R.id.tvInvalid);
        tvHandled = (TextView) findView(R.id.tvHandled);

    }

    @Override
    protected void initData() {
        getPresenter().start(AffairDataListPresenter.REQUEST_GROUPSTATISTICS);
    }

    /**
     * 显示统计汇总数据
     */
    public void showSummaryData(VisitStatistics visitStatistics) {
        tvUnHandled.setText(String.valueOf(visitStatistics.mUnHandled));
        tvHandled.setText(String.valueOf(visitStatistics.mHandled));
        tvOverdue.setText(String.valueOf(visitStatistics.mOverdue));
        tvInvalid.setText(String.valueOf(visitStatistics.mInvalid));
        // The completion ratio is formatted by NumberUtils.priceFormat and then suffixed with "%";
        // the four counts are shown unformatted through String.valueOf.
        tvCompletionRatio.setText(new StringBuilder(NumberUtils.priceFormat(visitStatistics.mCompletionRatio)).append("%"));
    }

    @Override
    protected void setListener() {
        // Summary clicks pass 0 as the employee id, unlike row clicks, which pass the row's
        // mEmployeeID; both pass null and false for the last two arguments. Store and time type
        // are read from the presenter at click time, so a later refreshChanged is reflected
        // without re-registering these handlers.
        ClickView(R.id.llUnHandled).subscribe(aVoid -> {
            LaunchUtil.launchActivity(getContext(), AffairListActivity.class,
                    AffairListActivity.buildBundle(getPresenter().getStoreId(),
                            getPresenter().getTimeType(), AffairType.UNHANDLED, 0, null,false));
        });

        ClickView(R.id.llOverdue).subscribe(aVoid -> {
            LaunchUtil.launchActivity(getContext(), AffairListActivity.class,
                    AffairListActivity.buildBundle(getPresenter().getStoreId(),
                            getPresenter().getTimeType(), AffairType.OVERDUE, 0, null,false));
        });

        ClickView(R.id.llInvalid).subscribe(aVoid -> {
            LaunchUtil.launchActivity(getContext(), AffairListActivity.class,
                    AffairListActivity.buildBundle(getPresenter().getStoreId(),
                            getPresenter().getTimeType(), AffairType.INVALID, 0, null,false));
        });

        ClickView(R.id.llHandled).subscribe(aVoid -> {
            LaunchUtil.launchActivity(getContext(), AffairListActivity.class,
                    AffairListActivity.buildBundle(getPresenter().getStoreId(),
                            getPresenter().getTimeType(), AffairType.HANDLED, 0, null,false));
        });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VisitManager> list) {
        return new CommonAdapter<VisitManager>(getActivity(), R.layout.item_affair_data, list) {

            @Override
            protected void convert(ViewHolder holder, VisitManager entity, int position) {
                // Row numbers are 1-based: the item at adapter position 0 shows "1", and position
                // 4 shows "5".
                holder.setText(R.id.tvNO, "" + (position + 1));
                holder.setText(R.id.tvName, entity.mEmployeeName);
                holder.setText(R.id.tvUnHandled, String.valueOf(entity.mUnHandled));
                holder.setText(R.id.tvInvalid, String.valueOf(entity.mInvalid));
                holder.setText(R.id.tvOverdue, String.valueOf(entity.mOverdue));
                // Row ratios use the same priceFormat-plus-"%" format as the summary line.
                holder.setText(R.id.tvCompletionRatio, new StringBuilder(NumberUtils.priceFormat(
                        entity.mCompletionRatio)).append("%").toString());

                // Each count cell opens the list for its AffairType, limited to this row's
                // employee; the lambda captures the entity bound at this position, so a rebind to
                // another position installs a new listener with the new employee.
                holder.setOnClickListener(R.id.tvUnHandled,
                        v -> LaunchUtil.launchActivity(getContext(), AffairListActivity.class,
                                AffairListActivity.buildBundle(getPresenter().getStoreId(),
                                        getPresenter().getTimeType(), AffairType.UNHANDLED,entity.mEmployeeID, null,false)));

                holder.setOnClickListener(R.id.tvInvalid,
                        v -> LaunchUtil.launchActivity(getContext(), AffairListActivity.class,
                                AffairListActivity.buildBundle(getPresenter().getStoreId(),
                                        getPresenter().getTimeType(), AffairType.INVALID,entity.mEmployeeID, null,false)));

                holder.setOnClickListener(R.id.tvOverdue,
                        v -> LaunchUtil.launchActivity(getContext(), AffairListActivity.class,
                                AffairListActivity.buildBundle(getPresenter().getStoreId(),
                                        getPresenter().getTimeType(), AffairType.OVERDUE,entity.mEmployeeID, null,false)));

                // Tapping the completion ratio opens the HANDLED list for this employee, matching
                // the llHandled summary cell.
                holder.setOnClickListener(R.id.tvCompletionRatio,
                        v -> LaunchUtil.launchActivity(getContext(), AffairListActivity.class,
                                AffairListActivity.buildBundle(getPresenter().getStoreId(),
                                        getPresenter().getTimeType(), AffairType.HANDLED,entity.mEmployeeID, null,false)));
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView rv) {
        // Auto-measure lets the list size itself to its content, and turning focus off keeps the
        // list from taking focus when the page is laid out.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(linearLayoutManager);
        rv.setFocusable(false);
        rv.setFocusableInTouchMode(false);

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a gap of one AutoUtils-scaled height unit below every row, including the
                // last.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    /**
     * The presenter is updated before either request starts, so both the summary request and the
     * list refresh read the new store and time type; calling start again reruns the summary
     * request with those values.
     */
    public void refreshChanged(AffairActivity.TimeType timeType, int storeId) {
        getPresenter().setStoreId(storeId);
        getPresenter().setTimeType(timeType);
        getPresenter().start(AffairDataListPresenter.REQUEST_GROUPSTATISTICS);
        requestRefreshData(true);
    }
}
