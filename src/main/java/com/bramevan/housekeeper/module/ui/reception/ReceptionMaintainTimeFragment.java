/*
 * The time-grouped page of the maintenance record screen. newInstance stores the ids in the
 * arguments, and getExtra copies them to the presenter. The presenter's list starts with a made-up
 * entry for the coming maintenance, followed by past records. That first row is drawn differently
 * and opens ReceptionMaintainProjectActivity, while every other row opens
 * ReceptionMaintainHistoryActivity for that record. The list reloads on each resume and only
 * refreshes by pulling down.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.MaintainRecord;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionMaintainTimePresenter.class)
public class ReceptionMaintainTimeFragment extends BaseListFragment<MaintainRecord, ReceptionMaintainTimePresenter> {

    /**
     * The argument keys must match the ones getExtra reads.
     */
    public static ReceptionMaintainTimeFragment newInstance(int customerId, int curMileage, int carModelId) {

        ReceptionMaintainTimeFragment fragment = new ReceptionMaintainTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("curMileage", curMileage);
        bundle.putInt("carModelId", carModelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // Missing arguments fall back to 0 and are passed on to the presenter as they are.
        int customerId = getArguments().getInt("customerId", 0);
        int curMileage = getArguments().getInt("curMileage", 0);
        int carModelId = getArguments().getInt("carModelId", 0);
        getPresenter().setCustomerId(customerId);
        getPresenter().setCurMileage(curMileage);
        getPresenter().setCarModelId(carModelId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the page resumes, so the rows reflect changes made on the
        // screens opened from here.
        requestRefreshData(false);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<MaintainRecord> data) {

        return new CommonAdapter<MaintainRecord>(getContext(), R.layout.item_maintain_time, data) {
            // Position 0 is always the presenter's placeholder for the coming maintenance. That
            // row gets a white card and blue icon, and every later row gets the divider color and
            // a gray icon.
            @Override
            protected void convert(ViewHolder viewHolder, MaintainRecord item, int pos) {

                ((CardView) viewHolder.getView(R.id.cardView)).setCardBackgroundColor(ContextCompat.
                        getColor(getContext(), pos == 0 ? R.color.white : R.color.Color_Divider));
                viewHolder.setBackgroundRes(R.id.tvMileage, pos == 0 ?
                        R.drawable.ic_maintain_blue : R.drawable.ic_maintain_gray);
                // The date is hidden on the first row because the placeholder carries no time.
                viewHolder.setVisible(R.id.tvTime, pos == 0 ? false : true);
                // With mNextKeepProjectCount 5 the first row reads "预计本次保养项有：5项". With
                // mProjectCount 3 a later row reads "保养项有：3项".
                viewHolder.setText(R.id.tvTitle, pos == 0 ?
                        "预计本次保养项有：" + item.mNextKeepProjectCount + "项" : "保养项有：" + item.mProjectCount + "项");
                // The first row shows the presenter's current mileage rather than the
                // placeholder's next mileage. For example, 12000 becomes "12000  KM", while later
                // rows use their own record mileage.
                viewHolder.setText(R.id.tvMileage, (pos == 0 ?
                        getPresenter().getCurMileage() : item.mMileage) + "  " + "KM");
                viewHolder.setText(R.id.tvTime, TextUtils.isEmpty(item.mTime) ?
                        "" : TimeUtils.millis2String(TimeUtils.string2Millis(item.mTime), "yyyy/MM/dd"));
                viewHolder.getConvertView().setOnClickListener(v -> {

                    // The placeholder row opens the project selection screen with the current
                    // mileage. Past rows pass their own time, mileage and count to the history
                    // screen instead.
                    if (pos == 0) {
                        LaunchUtil.launchActivity(getContext(), ReceptionMaintainProjectActivity.class,
                                ReceptionMaintainProjectActivity.buildBundle(getPresenter().getCustomerId(),
                                        getPresenter().getCurMileage(), getPresenter().getCarModelId()));
                    } else {
                        LaunchUtil.launchActivity(getContext(), ReceptionMaintainHistoryActivity.class,
                                ReceptionMaintainHistoryActivity.buildBundle(getPresenter().getCustomerId(), getPresenter().getCarModelId(),
                                        item.mTime, item.mMileage, item.mProjectCount));
                    }
                });
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView rv) {
        // Lets the first row's top offset and the cards draw into the list's padding.
        rv.setClipToPadding(false);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only adapter position 0 gets a top gap of 10 scaled units, and every row gets 10
                // below it. A position of -1, reported while a view is being removed, counts as a
                // later row.
                int position = parent.getChildAdapterPosition(view);
                outRect.top = AutoUtils.getPercentHeightSize(position == 0 ? 10 : 0);
                outRect.bottom = AutoUtils.getPercentHeightSize(10);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // There is no paging, and the presenter ignores the page number.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }
}
