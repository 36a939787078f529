/*
 * Lists handled visit items for a manager, group, time type, date limit and type value; each card
 * shows customer details, the visit record history and, for some types, an overdue date.
 * newInstance stores the filters in the arguments, and getExtra moves them all into
 * AffairHandledDetailPresenter, which holds them from then on. getListAdapter binds each row and,
 * when AffairListActivity.sCanTouch is set, wires the card to open AffairCustomerActivity or
 * AffairRegisterActivity. updateAllData lets the host change any subset of filters and then
 * reload.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.VisitListItem;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.PhoneUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 已办事务详情
 */
@RequiresPresenter(AffairHandledDetailPresenter.class)
public class AffairHandledDetailFragment extends AffairStatusFragment<VisitListItem.Rows,
    AffairHandledDetailPresenter> {

    private static final String KEY_TIME_TYPE = "timeType";
    private static final String KEY_MANAGER = "managerId";
    private static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_LIMITDATE = "limitdate";
    public static final String KEY_TYPE = "type";

    public static AffairHandledDetailFragment newInstance(Integer groupId, AffairActivity.TimeType timeType,
                                                          int manageId, AffairListActivity.LimitDate selectedDate,
                                                          int type) {
        AffairHandledDetailFragment affairDataFragment = new AffairHandledDetailFragment();
        Bundle bundle = new Bundle();
        // The group id goes in as a Serializable so that null is kept. The type is boxed into an
        // Integer here and read back with getInt, which yields 0 if the key is absent.
        bundle.putSerializable(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        bundle.putInt(KEY_MANAGER, manageId);
        bundle.putSerializable(KEY_TYPE, type);
        bundle.putSerializable(KEY_LIMITDATE, selectedDate);
        affairDataFragment.setArguments(bundle);
        return affairDataFragment;
    }

    @Override
    public void getExtra() {
        Integer groupId = (Integer) getArguments().getSerializable(KEY_GROUP_ID);
        AffairActivity.TimeType timeType = (AffairActivity.TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        int manageId = getArguments().getInt(KEY_MANAGER);
        AffairListActivity.LimitDate selectedDate = (AffairListActivity.LimitDate) getArguments().getSerializable(KEY_LIMITDATE);
        int type = getArguments().getInt(KEY_TYPE);
        // Every filter is pushed into the presenter, which is what later list loads and the click
        // handlers read.
        getPresenter().setManagerId(manageId);
        getPresenter().setmGroupId(groupId);
        getPresenter().setTimeType(timeType);
        getPresenter().setSelectedDate(selectedDate);
        getPresenter().setTypeValue(type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_detail;
    }

    @Override
    protected void initView() {
        //初始化view
    }

    @Override
    protected void initData() {
        //初始化其他数据
    }

    @Override
    protected void setListener() {
        //初始化控件点击事件
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VisitListItem.Rows> listItem) {
        return new CommonAdapter<VisitListItem.Rows>(getContext(), R.layout.item_affair_detail,
            listItem) {

            @Override
            protected void convert(ViewHolder holder, VisitListItem.Rows rows, int position) {
                // The look-more and register actions are made visible and clickable only while
                // AffairListActivity.sCanTouch is true at bind time; rows bound while it is false
                // go through neither step.
                if (AffairListActivity.sCanTouch) {
                    holder.setVisible(R.id.tvlookMore, true);
                    holder.setVisible(R.id.tvRegister, true);
                    //查看更多
                    holder.setOnClickListener(R.id.llCustomerArea, v -> {
                        // Opens the customer page with this row plus the presenter's current group
                        // and manager ids, which are read at click time.
                        LaunchUtil.launchActivity(getContext(), AffairCustomerActivity.class,
                            AffairCustomerActivity.buildBundle(rows, getPresenter().getmGroupId(),
                                getPresenter().getManagerId()));
                    });

                    //登记
                    holder.setOnClickListener(R.id.llRegistArea, v -> {
                        // The register page gets the row's mHuiFangManageID as a string. It gets
                        // the reminder time only when mIsReminded is 0; for any other value
                        // remindTime stays null.
                        String groupnum = String.valueOf(rows.mHuiFangManageID);
                        String remindTime = null;
                        if (rows.mIsReminded == 0) {
                            remindTime = rows.mRemindTime;
                        }
                        LaunchUtil.launchActivity(getContext(),
                            AffairRegisterActivity.class,
                            AffairRegisterActivity.buildBundle(groupnum, remindTime));
                    });
                }

                holder.setText(R.id.tvCarCode, rows.mCarCode);
                // The stockholder tag is shown only when mIsGuDong is exactly 1 and is explicitly
                // hidden otherwise, so a recycled holder does not keep it from an earlier row.
                if (rows.mIsGuDong == 1)  {
                    holder.setVisible(R.id.tvStockholder, true);
                } else {
                    holder.setVisible(R.id.tvStockholder, false);
                }

                //客户信息-姓名
                holder.setText(R.id.tvCustomerName, new StringBuffer().append("客户信息: ")
                    .append(rows.mCustomerName == null ? "" :
                        rows.mCustomerName.trim()).toString());

                //手机号
                TextView tvMobile = holder.getView(R.id.tvMobile);
                // mMobile is trimmed without a null check, so every row must carry a mobile value;
                // the underlined number dials the trimmed value when tapped.
                tvMobile.setText(rows.mMobile.trim());
                tvMobile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvMobile.getPaint().setAntiAlias(true);
                tvMobile.setOnClickListener(view -> PhoneUtils.dial(getContext(), rows.mMobile.trim()));

                //服务顾问
                holder.setText(R.id.tvManager, new StringBuffer().append(rows.mManager != null ? rows
                    .mManager.trim() : "")
                    .toString());

                //回访类别
                holder.setText(R.id.tvRemark, new StringBuffer().append("【").append(rows
                    .mTypeName)
                    .append("】").append(rows.mRemark)
                    .toString());

                //回访记录
                RecyclerView rvRecord = holder.getView(R.id.rvRecord);
                // Record history shows only for a non-null, non-empty mRecordList; otherwise the
                // nested list is set GONE. A new layout manager and adapter are attached on every
                // bind, so the nested list always follows the row currently bound.
                if (rows.mRecordList != null && rows.mRecordList.size() > 0) {
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvRecord.setLayoutManager(manager);
                    rvRecord.setVisibility(View.VISIBLE);

                    rvRecord.setAdapter(new CommonAdapter<VisitListItem.RecordInfo>(getContext(),
                        R.layout.item_affair_detail_record, rows.mRecordList) {
                        @Override
                        protected void convert(ViewHolder holder, VisitListItem.RecordInfo record, int position) {
                            holder.setText(R.id.tvRecordContent, record.mContent);
                            // Visitor and visit time are appended after fixed labels as they are,
                            // so a null value appears as the text "null".
                            holder.setText(R.id.tvRecordman, new StringBuffer().append("回访人: ").append(record.mVisitor)
                                .toString());
                            holder.setText(R.id.tvRecordtime, new StringBuffer().append("回访时间: ").append(record
                                .mVisitTime)
                                .toString());
                        }
                    });
                } else {
                    rvRecord.setVisibility(View.GONE);
                }

                // Only types 0 to 5 and 9 show an overdue date; for other types tvOverDueTime is
                // cleared in this binding. For these types mOverdueTime must be non-null, and it
                // is cut at its first space, so "yyyy-MM-dd HH:mm" shows as "yyyy-MM-dd"; a value
                // with no space shows whole.
                if (rows.mType == 0 || rows.mType == 1 || rows.mType == 2 || rows.mType == 3 ||
                    rows.mType == 4
                    || rows.mType == 5 || rows.mType == 9) {
                    //显示逾期日期
                    String overdueTime = "逾期时间:" + (rows.mOverdueTime.indexOf(" ") >= 0 ?
                        rows.mOverdueTime.substring(0,
                            rows.mOverdueTime.indexOf(" ")) : rows.mOverdueTime);
                    holder.setText(R.id.tvOverDueTime, overdueTime);
                } else {
                    // Clearing the text is needed because holders are reused; without it, a row of
                    // another type would show the previous row's overdue date.
                    holder.setText(R.id.tvOverDueTime, "");
                }
            }
        };
    }

    //设置recycleview样式
    @Override
    protected void initRecycleView(RecyclerView rv) {
        // Keeps the base class setup and adds a bottom gap of 27 AutoUtils-scaled height units
        // below every card.
        super.initRecycleView(rv);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
    }

    @Override
    public void updateAllData(AffairActivity.TimeType timeType, Integer value, AffairListActivity.LimitDate
        limitDate, String keyWord, Integer customerType) {
        // A null argument leaves that filter unchanged in the presenter. For example, passing only
        // a keyword keeps the time type, type value, date and customer type, and the reload then
        // uses the new keyword with them.
        if (timeType != null) {
            getPresenter().setTimeType(timeType);
        }
        if (value != null) {
            getPresenter().setTypeValue(value);
        }
        if (limitDate != null) {
            getPresenter().setSelectedDate(limitDate);
        }
        if (keyWord != null) {
            getPresenter().setKeyWord(keyWord);
        }
        if (customerType != null){
            getPresenter().setCustomerType(customerType);
        }
        // The refresh runs even when every argument is null, reloading with the unchanged filters.
        requestRefreshData(true);
    }
}
