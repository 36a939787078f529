/*
 * Shows invalidated visit items in a list. Each row holds the car code, the invalid reason with
 * closing details, the customer contact, the manager, the remark, nested visit records and, for
 * some types, the overdue date. newInstance packs the starting filters into the fragment
 * arguments, and getExtra copies them into AffairInvalidDetailPresenter, whose getListData
 * supplies the rows that getListAdapter binds. updateAllData lets the host change filters later
 * and reload from the first page.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.VisitListItem.RecordInfo;
import com.bramevan.housekeeper.data.model.VisitListItem.Rows;
import com.bramevan.housekeeper.module.ui.affair.AffairActivity.TimeType;
import com.bramevan.housekeeper.module.ui.affair.AffairListActivity.LimitDate;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.PhoneUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AffairInvalidDetailPresenter.class)
public class AffairInvalidDetailFragment extends AffairStatusFragment<Rows, AffairInvalidDetailPresenter> {

    /**
     * These keys are shared by newInstance and getExtra, so a key renamed in one place must be
     * renamed in the other.
     */
    private static final String KEY_TIME_TYPE = "timeType";
    public static final String KEY_TYPE = "type";
    private static final String KEY_MANAGER = "managerId";
    private static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_LIMITDATE = "limitdate";

    /**
     * The group id, time type, type and limit date are stored as Serializable and the manager id
     * as an int, which matches how getExtra reads each of them back.
     */
    public static AffairInvalidDetailFragment newInstance(Integer groupId, AffairActivity.TimeType timeType, int managerId, LimitDate limitDate, int type) {
        AffairInvalidDetailFragment fragment = new AffairInvalidDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        bundle.putInt(KEY_MANAGER, managerId);
        bundle.putSerializable(KEY_TYPE, type);
        bundle.putSerializable(KEY_LIMITDATE, limitDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_detail;
    }

    @Override
    public void getExtra() {
        // Each value is pushed into the presenter here because getListData reads the presenter
        // fields directly, so they need to be set before the first load.
        Integer groupId = (Integer) getArguments().getSerializable(KEY_GROUP_ID);
        TimeType timeType = (TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        // A missing manager id falls back to 0.
        int managerId = getArguments().getInt(KEY_MANAGER, 0);
        LimitDate limitdate = (LimitDate) getArguments().getSerializable(KEY_LIMITDATE);
        int type = getArguments().getInt(KEY_TYPE);
        getPresenter().setManagerId(managerId);
        getPresenter().setmGroupId(groupId);
        getPresenter().setTimeType(timeType);
        // setSelectedDate also works out the overdue begin and end strings from the limit date.
        getPresenter().setSelectedDate(limitdate);
        getPresenter().setTypeValue(type);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public ViewStub getListViewStub() {
        // The list is inflated from this stub inside fragment_affair_detail.
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Rows> objects) {
        return new CommonAdapter<Rows>(getContext(), R.layout.item_affair_detail, objects) {
            @Override
            protected void convert(ViewHolder holder, final Rows rows, int position) {
                // The customer area becomes clickable only while the static
                // AffairListActivity.sCanTouch is true, and a click opens AffairCustomerActivity
                // with the row, group id and manager id.
                if (AffairListActivity.sCanTouch) {
                    holder.setVisible(R.id.tvlookMore, true);
                    holder.setVisible(R.id.tvRegister, true);
                    holder.setOnClickListener(R.id.llCustomerArea, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LaunchUtil.launchActivity(getContext(),
                                    AffairCustomerActivity.class,
                                    AffairCustomerActivity.buildBundle(rows,
                                            getPresenter().getmGroupId(),
                                            getPresenter().getManagerId()));
                        }
                    });
                }
                holder.setText(R.id.tvCarCode, rows.mCarCode);

                // This line runs after the branch above, so tvRegister ends up hidden on every row
                // whatever sCanTouch is.
                holder.setVisible(R.id.tvRegister,false);
                // Both branches set visibility explicitly because holders are reused, so a reused
                // holder would otherwise keep the stockholder mark from an earlier row.
                if (rows.mIsGuDong == 1) {
                    holder.setVisible(R.id.tvStockholder, true);
                } else {
                    holder.setVisible(R.id.tvStockholder, false);
                }
                holder.setVisible(R.id.tvInvalidContent, true);
                // The text reads remark|操作人:operator|失效时间:closeTime, and the operator part is left
                // out when mCloseOperator is null; for example remark R, no operator and close
                // time T give "R|失效时间:T".
                holder.setText(R.id.tvInvalidContent, new StringBuffer(rows.mInvalidRemark)
                        .append("|")
                        .append(rows.mCloseOperator == null ? "" : "操作人:" + rows.mCloseOperator + "|")
                        .append("失效时间:")
                        .append(rows.mCloseTime).toString());

                // A null name shows as just the prefix, and a non-null name is trimmed.
                holder.setText(R.id.tvCustomerName, new StringBuffer("客户信息: ")
                        .append(rows.mCustomerName == null ? "" : rows.mCustomerName.trim())
                        .toString());
                TextView textView = (TextView) holder.getView(R.id.tvMobile);
                textView.setText(rows.mMobile == null ? "" : rows.mMobile.trim());
                // setFlags replaces all paint flags with only the underline, so anti-aliasing has
                // to be switched back on afterwards.
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView.getPaint().setAntiAlias(true);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dial only happens when the number is non-null, so a row with no
                        // mobile shows empty text that does nothing when tapped.
                        if (rows.mMobile != null)
                            PhoneUtils.dial(getContext(), rows.mMobile.trim());
                    }
                });
                holder.setText(R.id.tvManager, new StringBuffer("")
                        .append(rows.mManager != null ? rows.mManager.trim() : "")
                        .toString());
                // The type name is shown in brackets before the remark, for example type name A
                // and remark B give "【A】B".
                holder.setText(R.id.tvRemark, new StringBuffer("【").append(rows.mTypeName).append("】").append(rows.mRemark).toString());
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rvRecord);
                // Each bind that has records builds a new vertical layout manager and adapter for
                // the nested list, and a row without records hides the nested list so no stale
                // records show.
                if (rows.mRecordList != null && rows.mRecordList.size() > 0) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setVisibility(View.VISIBLE);
                    CommonAdapter<RecordInfo> adapter = new CommonAdapter<RecordInfo>(getContext(), R.layout.item_affair_detail_record, rows.mRecordList) {
                        @Override
                        protected void convert(ViewHolder holder, RecordInfo recordInfo, int position) {
                            holder.setText(R.id.tvRecordContent, recordInfo.mContent);
                            // Each record shows its content, then its visitor after the 回访人
                            // prefix, then its visit time after the 回访时间 prefix.
                            holder.setText(R.id.tvRecordman, new StringBuffer("回访人: ").append(recordInfo.mVisitor).toString());
                            holder.setText(R.id.tvRecordtime, new StringBuffer("回访时间: ").append(recordInfo.mVisitTime).toString());
                        }
                    };
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                // Only these types show the date part of the overdue time
                switch (rows.mType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 9:
                        // Only the text before the first space is kept, so a value such as "D T"
                        // shows as 逾期时间:D, and a value with no space is shown whole.
                        holder.setText(R.id.tvOverDueTime
                                , "逾期时间:"
                                        + (rows.mOverdueTime.indexOf(" ") == -1 ?
                                        rows.mOverdueTime : rows.mOverdueTime.substring(0, rows.mOverdueTime.indexOf(" "))));
                        break;
                    default:
                        // Other types clear the field because the holder may still hold an overdue
                        // date from an earlier row.
                        holder.setText(R.id.tvOverDueTime, "");
                        break;
                }
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A gap of 27 in design units is added below every item, and AutoUtils scales it
                // to the screen's height.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
    }

    /**
     * A null argument means keep the presenter's current value, so callers pass only the filters
     * that changed.
     */
    @Override
    public void updateAllData(TimeType timeType
            , Integer type
            , LimitDate limitDate
            , String keyWord
            , Integer customertype) {
        if (timeType != null)
            getPresenter().setTimeType(timeType);
        if (type != null)
            getPresenter().setTypeValue(type);
        // A null limit date keeps the old overdue range, while a LimitDate other than Day5 or
        // Day15 clears it inside setSelectedDate.
        if (limitDate != null)
            getPresenter().setSelectedDate(limitDate);
        if (keyWord != null)
            getPresenter().setKeyWord(keyWord);
        if(customertype != null)
            getPresenter().setCustomerType(customertype);
        // The refresh reloads from page 1, and the presenter then posts the new first-page payload
        // on EventBus.
        requestRefreshData(true);
    }

}
