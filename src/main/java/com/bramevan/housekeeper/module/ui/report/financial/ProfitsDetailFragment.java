/*
 * Lists gross-profit detail rows for one group, time type and action type, loaded by
 * ProfitsDetailListPresenter. newInstance packs the three values into arguments, and getExtra
 * copies them into the presenter, which builds the request from them. Each row shows the type
 * name, performance, gross profit and growth ratio, formatted as prices; a blank value is shown as
 * 0.00. setGroupId lets a parent switch the group and reload the list in place.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.GrossProfitDetail;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ProfitsDetailListPresenter.class)
public class ProfitsDetailFragment extends BaseListFragment<GrossProfitDetail, ProfitsDetailListPresenter> {
    public static final String KEY_TIME_TYPE = "timeType";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_ACTION_TYPE = "actionType";

    /**
     * actionType is passed to the presenter and on into the detail request; callers here use 1 and
     * 2.
     */
    public static ProfitsDetailFragment newInstance(TimeType timeType, int groupId, int actionType) {
        ProfitsDetailFragment fragment = new ProfitsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_TIME_TYPE, timeType);
        args.putInt(KEY_GROUP_ID, groupId);
        args.putInt(KEY_ACTION_TYPE, actionType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void getExtra() {
        Bundle bundle = getArguments();
        // Missing keys read as 0 for both group id and action type.
        int groupId = bundle.getInt(KEY_GROUP_ID, 0);
        int actionType = bundle.getInt(KEY_ACTION_TYPE);
        // The cast holds because newInstance stores a TimeType. If the key is absent this is null,
        // and it still replaces the presenter's MONTH default.
        TimeType timeType = (TimeType) bundle.getSerializable(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setActionType(actionType);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The presenter's group id is updated before the refresh is requested, so the reload uses the
     * new group.
     */
    public void setGroupId(int groupId) {
        getPresenter().setGroupId(groupId);
        requestRefreshData(true);
    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<GrossProfitDetail> datas) {
        return new CommonAdapter<GrossProfitDetail>(getActivity(), R.layout.item_profits_detail, datas) {
            @Override
            protected void convert(ViewHolder holder, GrossProfitDetail c, int position) {
                holder.setText(R.id.tvTypeName, c.mTypeName);
                // Each field goes through getRealNumer first, so priceFormat never receives null
                // or an empty string.
                holder.setText(R.id.tvPerformance, NumberUtils.priceFormat(getRealNumer(c.mPerformance)));
                holder.setText(R.id.tvMaoLi, NumberUtils.priceFormat(getRealNumer(c.mMaoLi)));
                // The growth ratio is formatted like a price, then a percent sign is appended.
                holder.setText(R.id.tvMaoLilv, NumberUtils.priceFormat(getRealNumer(c.mMaoLiGrowthBiLi)) + "%");
            }
        };
    }

    /**
     * TextUtils.isEmpty covers both null and "", which give "0.00". Otherwise surrounding
     * whitespace is trimmed, for example " 12.5 " becomes "12.5", while an all-space string
     * becomes "".
     */
    private String getRealNumer(String s) {
        if (TextUtils.isEmpty(s)) {
            return "0.00";
        }
        return s.trim();
    }

    @Override
    protected void initRecycleView(RecyclerView mRecyclerView) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Auto-measure lets the list size itself to its content when its height is wrap_content.
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // Both focus flags are off, so the list does not take focus when it lays out.
        mRecyclerView.setFocusable(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a gap below every item, one unit high on AutoUtils' percent-height scale.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // No paged loading is set up; the presenter ignores the page number anyway and fetches the
        // whole list in one request.
        return EnumLoadMethod.NONE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profits_detail;
    }
}
