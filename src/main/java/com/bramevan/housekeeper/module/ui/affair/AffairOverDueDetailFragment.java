/*
 * Shows a paged list of overdue visit rows. newInstance packs the filters into arguments, and
 * getExtra copies them into AffairOverDueDetailPresenter. Each bound row shows car code, a
 * shareholder badge, customer name, a tappable underlined phone number, manager, remark, a nested
 * list of past visit records and the overdue date. When AffairListActivity.sCanTouch is set, the
 * row also opens the customer screen or the register screen. updateAllData lets the host push
 * changed filters, applying only non-null ones, and then forces a refresh. initRecycleView adds a
 * fixed bottom gap under each item.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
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

@RequiresPresenter(AffairOverDueDetailPresenter.class)
public class AffairOverDueDetailFragment extends AffairStatusFragment<VisitListItem.Rows, AffairOverDueDetailPresenter> {
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_MANAGER = "managerId";
    private static final String KEY_TIME_TYPE = "timeType";
    public static final String KEY_LIMITDATE = "limitdate";
    public static final String KEY_TYPE = "type";

    /**
     * groupId may be null; putSerializable stores it as is. The primitive managerId goes through
     * putInt, and typeValue is boxed to an Integer.
     */
    public static AffairOverDueDetailFragment newInstance(Integer groupId, AffairActivity.TimeType timeType, int managerId, AffairListActivity.LimitDate mSelectedDate, int typeValue) {
        AffairOverDueDetailFragment fragment = new AffairOverDueDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_GROUP_ID, groupId);
        args.putSerializable(KEY_TIME_TYPE, timeType);
        args.putInt(KEY_MANAGER, managerId);
        args.putSerializable(KEY_TYPE, typeValue);
        args.putSerializable(KEY_LIMITDATE, mSelectedDate);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_detail;
    }

    @Override
    public void getExtra() {
        // A missing or null group id stays null and reaches the presenter unchanged.
        Integer groupId = (Integer) getArguments().getSerializable(KEY_GROUP_ID);
        AffairActivity.TimeType timeType = (AffairActivity.TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        // Defaults to 0 when the argument is absent.
        int manage = getArguments().getInt(KEY_MANAGER, 0);
        // The date limit must go through setSelectedDate below, because that setter also computes
        // the overdue begin and end strings the list request sends.
        AffairListActivity.LimitDate mLimitDate = (AffairListActivity.LimitDate) getArguments().getSerializable(KEY_LIMITDATE);
        // Bundle keeps the boxed Integer stored with putSerializable, so getInt reads it back; an
        // absent key gives 0.
        int value = getArguments().getInt(KEY_TYPE);
        getPresenter().setManagerId(manage);
        getPresenter().setmGroupId(groupId);
        getPresenter().setTimeType(timeType);
        getPresenter().setSelectedDate(mLimitDate);
        getPresenter().setTypeValue(value);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        // Hands the base list fragment the ViewStub that holds the list.
        return (ViewStub) findView(R.id.listViewStub);
    }


    @Override
    public RecyclerView.Adapter getListAdapter(List<VisitListItem.Rows> rowsList) {
        // Builds the row adapter over the page list; convert runs for every bound row, including
        // recycled holders.
        CommonAdapter<VisitListItem.Rows> adapter = new CommonAdapter<VisitListItem.Rows>(getContext(), R.layout.item_affair_detail, rowsList) {

            @Override
            protected void convert(ViewHolder holder, VisitListItem.Rows rows, int position) {
                //1. 是否能够登记回访按钮
                if (AffairListActivity.sCanTouch) {
                    // These labels and click areas are set up only when sCanTouch is true.
                    // Otherwise this block changes nothing on the holder.
                    holder.setVisible(R.id.tvlookMore, true);
                    holder.setVisible(R.id.tvRegister, true);
                    holder.setOnClickListener(R.id.llCustomerArea, v -> {
                        // The presenter's group and manager ids are read at tap time, so the
                        // customer screen gets the filters active then.
                        LaunchUtil.launchActivity(getContext(), AffairCustomerActivity.class, AffairCustomerActivity.buildBundle(rows, getPresenter().getmGroupId(), getPresenter().getManagerId()));
                    });

                    holder.setOnClickListener(R.id.llRegistArea, view1 -> {
                        // The visit-management id, not a car code, is what the register screen
                        // receives in its first argument and submits as the ids to register.
                        String carCode = rows.mHuiFangManageID + "";
                        // The remind time is passed only while the row is not yet reminded
                        // (mIsReminded == 0). Otherwise it is null and the register screen starts
                        // with no date.
                        String time = rows.mIsReminded == 0 ? rows.mRemindTime : null;
                        LaunchUtil.launchActivity(getContext(), AffairRegisterActivity.class, AffairRegisterActivity.buildBundle(carCode, time));
                    });
                }

                //汽车编码文案处理
                holder.setText(R.id.tvCarCode, rows.mCarCode);
                // The explicit else is needed because a recycled holder would keep the badge
                // visibility from its previous row.
                if (rows.mIsGuDong == 1) {
                    holder.setVisible(R.id.tvStockholder, true);
                } else {
                    holder.setVisible(R.id.tvStockholder, false);
                }

                //客户姓名
                holder.setText(R.id.tvCustomerName, new StringBuffer().append("客户信息:").append(rows.mCustomerName == null ? "" : rows.mCustomerName.trim()).toString());
                //回访电话
                TextView textView1 = holder.getView(R.id.tvMobile);
                textView1.setText(rows.mMobile.trim());
                TextPaint tp = textView1.getPaint();
                // setFlags replaces every paint flag with underline alone, so antialiasing has to
                // be switched back on after it.
                tp.setFlags(TextPaint.UNDERLINE_TEXT_FLAG); //下划线
                tp.setAntiAlias(true); //抗锯齿
                // Dials the same trimmed number that is displayed.
                textView1.setOnClickListener(v -> PhoneUtils.dial(getContext(), rows.mMobile.trim()));

                // A null manager shows as empty text.
                holder.setText(R.id.tvManager, new StringBuffer("").append(rows.mManager != null ? rows.mManager.trim() : "").toString());

                //回访内容
                holder.setText(R.id.tvRemark, new StringBuffer().append("【").append(rows.mTypeName).append("】").append(rows.mRemark).toString());
                //回访记录
                RecyclerView rvRecord = holder.getView(R.id.rvRecord);

                // A null or empty record list hides the nested list. Otherwise a fresh vertical
                // layout manager and adapter are attached on every bind.
                if (rows.mRecordList == null || rows.mRecordList.size() <= 0) {
                    rvRecord.setVisibility(View.GONE);
                } else {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvRecord.setLayoutManager(layoutManager);
                    rvRecord.setVisibility(View.VISIBLE);

                    // The nested adapter shows each record's content, visitor and visit time.
                    CommonAdapter<VisitListItem.RecordInfo> adapter1 = new CommonAdapter<VisitListItem.RecordInfo>(getContext(), R.layout.item_affair_detail_record, rows.mRecordList) {
                        @Override
                        protected void convert(ViewHolder holder, VisitListItem.RecordInfo info, int i) {
                            //回访记录
                            holder.setText(R.id.tvRecordContent, info.mContent);

                            holder.setText(R.id.tvRecordman, new StringBuffer("回访人: ").append(info.mVisitor).toString());

                            holder.setText(R.id.tvRecordtime, new StringBuffer("回访时间: ").append(info.mVisitTime).toString());
                        }
                    };
                    rvRecord.setAdapter(adapter1);
                }

                // Only types 0 to 5 and 9 set the overdue text; other types leave tvOverDueTime as
                // it was. The text keeps what comes before the first space: "A B" shows "A", and a
                // value without a space shows whole.
                switch (rows.mType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 9:
                        //逾期时间
                        holder.setText(R.id.tvOverDueTime, "逾期时间:" + ((rows.mOverdueTime.indexOf(" ") == -1) ? rows.mOverdueTime : rows.mOverdueTime.substring(0, rows.mOverdueTime.indexOf(" "))));
                        break;
                }
            }

        };
        return adapter;
    }

    @Override
    protected void initRecycleView(RecyclerView recycleView) {
        super.initRecycleView(recycleView);
        recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets a bottom gap of 27 layout units, scaled by
                // AutoUtils.getPercentHeightSize.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);

            }
        });
    }


    @Override
    public void updateAllData(AffairActivity.TimeType timeType, Integer groupId, AffairListActivity.LimitDate limitDate, String type, Integer typeValue) {
        // A null argument keeps the current filter, so callers can change one filter and pass null
        // for the rest.
        if (timeType != null) {
            getPresenter().setTimeType(timeType);
        }
        if (groupId != null) {
            // groupId is applied through setTypeValue.
            getPresenter().setTypeValue(groupId);
        }
        if (limitDate != null) {
            getPresenter().setSelectedDate(limitDate);
        }
        // The `type` string becomes the presenter's keyword, and typeValue becomes its customer
        // type.
        if (type != null) {
            getPresenter().setKeyWord(type);
        }
        if (typeValue != null) {
            getPresenter().setCustomerType(typeValue);
        }
        // Reloads from the first page so the new filters take effect.
        requestRefreshData(true);
    }

}
