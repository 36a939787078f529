/*
 * Shows a paged list of visit rows as cards, each with customer, car code, phone, manager, remark,
 * nested visit records and, for some event types, an overdue date. newInstance packs the filters
 * into the fragment arguments, and getExtra reads them back into AffairUnHandleDetailPresenter,
 * which fetches the pages that getListAdapter binds. updateAllData lets a host replace any
 * non-null filter and then forces a reload. The customer and register panels become clickable only
 * while AffairListActivity.sCanTouch is set.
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
import com.zt.baseapp.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AffairUnHandleDetailPresenter.class)
public class AffairUnHandleDetailFragment extends AffairStatusFragment<VisitListItem.Rows, AffairUnHandleDetailPresenter> {

    /**
     * Argument keys shared by newInstance and getExtra; each value must be read back under the key
     * it was written with.
     */
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_TIME_TYPE = "timeType";
    private static final String KEY_MANAGER = "managerId";
    public static final String KEY_TYPE = "type";
    public static final String KEY_LIMITDATE = "limitdate";

    /**
     * groupId and limitDate may be null: getExtra hands null on to the presenter, and a null
     * limitDate clears the overdue date range there.
     */
    public static AffairUnHandleDetailFragment newInstance(Integer groupId, AffairActivity.TimeType timeType, int managerId, AffairListActivity.LimitDate limitDate, int type) {
        AffairUnHandleDetailFragment fragment = new AffairUnHandleDetailFragment();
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
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_detail;
    }

    @Override
    public void getExtra() {
        Integer groupId = (Integer) getArguments().getSerializable(KEY_GROUP_ID);
        AffairActivity.TimeType statusType = (AffairActivity.TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        // managerId falls back to 0 when the argument is absent.
        int managerId = getArguments().getInt(KEY_MANAGER, 0);
        AffairListActivity.LimitDate limitDate = (AffairListActivity.LimitDate) getArguments().getSerializable(KEY_LIMITDATE);
        int type = getArguments().getInt(KEY_TYPE);
        getPresenter().setManagerId(managerId);
        getPresenter().setmGroupId(groupId);
        getPresenter().setTimeType(statusType);
        // setSelectedDate also works out the presenter's overdue begin and end dates from today's
        // date, so the range is fixed when this runs rather than when a page loads.
        getPresenter().setSelectedDate(limitDate);
        getPresenter().setTypeValue(type);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VisitListItem.Rows> list) {
        // One card per row, inflated from item_affair_detail; convert runs for every bind,
        // including on recycled holders.
        return new CommonAdapter<VisitListItem.Rows>(getContext(), R.layout.item_affair_detail, list) {
            @Override
            protected void convert(ViewHolder holder, VisitListItem.Rows o, int position) {
                // Null names become empty strings so the labels never show the word null.
                String customerName = o.mCustomerName == null ? "" : o.mCustomerName.trim();
                String manager = o.mManager == null ? "" : o.mManager.trim();

                // Only while the static sCanTouch flag is set are the look-more and register
                // labels shown and the two panels given click handlers.
                if (AffairListActivity.sCanTouch) {
                    holder.setVisible(R.id.tvlookMore, true);
                    holder.setVisible(R.id.tvRegister, true);
                    //客户信息面板
                    holder.setOnClickListener(R.id.llCustomerArea, view -> LaunchUtil.launchActivity(getContext(), AffairCustomerActivity.class
                            , AffairCustomerActivity.buildBundle(o, getPresenter().getmGroupId(), getPresenter().getManagerId())));

                    //登记面板
                    holder.setOnClickListener(R.id.llRegistArea, view -> {
                        // The remind time is passed only for rows not yet reminded (mIsReminded
                        // 0); any other value sends null to the register screen.
                        LaunchUtil.launchActivity(getContext(), AffairRegisterActivity.class,
                                AffairRegisterActivity.buildBundle(String.valueOf(o.mHuiFangManageID), o.mIsReminded == 0 ? o.mRemindTime : null));
                    });
                }


                holder.setText(R.id.tvCarCode, o.mCarCode);
                // The stockholder badge shows only when mIsGuDong is exactly 1; any other value
                // hides it.
                if (o.mIsGuDong == 1) {
                    holder.setVisible(R.id.tvStockholder, true);
                } else {
                    holder.setVisible(R.id.tvStockholder, false);
                }
                holder.setText(R.id.tvCustomerName, new StringBuffer("客户信息: ").append(customerName).toString());
                TextView tvMobile = (TextView) holder.getView(R.id.tvMobile);
                // The number is underlined and anti-aliased to look like a link, and a tap dials
                // the same trimmed number through PhoneUtils.
                tvMobile.setText(o.mMobile.trim());
                tvMobile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvMobile.getPaint().setAntiAlias(true);
                tvMobile.setOnClickListener(view ->
                        PhoneUtils.dial(getContext(), o.mMobile.trim()));

                holder.setText(R.id.tvManager, new StringBuffer("").append(manager).toString());
                // Builds the type name in 【】 brackets followed by the remark, e.g. type "A" and
                // remark "B" give 【A】B; by StringBuffer rules a null part is appended as the text
                // null.
                holder.setText(R.id.tvRemark, new StringBuffer("【").append(o.mTypeName).append("】").append(o.mRemark).toString());

                //如果多条记录显示多条
                RecyclerView rvRecord = (RecyclerView) holder.getView(R.id.rvRecord);
                List<VisitListItem.RecordInfo> records = o.mRecordList;
                // A new layout manager and adapter are built on each bind so the nested list
                // always matches this row; a row with no records, or a null list, hides it.
                if (records != null && records.size() > 0) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvRecord.setLayoutManager(layoutManager);
                    rvRecord.setVisibility(View.VISIBLE);
                    CommonAdapter<VisitListItem.RecordInfo> adapter = new CommonAdapter<VisitListItem.RecordInfo>(getContext(), R.layout.item_affair_detail_record, records) {
                        @Override
                        protected void convert(ViewHolder holder, VisitListItem.RecordInfo o, int position) {
                            // Each record line shows its content, visitor and visit time with
                            // fixed Chinese labels.
                            holder.setText(R.id.tvRecordContent, o.mContent);
                            holder.setText(R.id.tvRecordman, new StringBuffer("回访人: ").append(o.mVisitor).toString());
                            holder.setText(R.id.tvRecordtime, new StringBuffer("回访时间: ").append(o.mVisitTime).toString());
                        }
                    };
                    rvRecord.setAdapter(adapter);
                } else {
                    rvRecord.setVisibility(View.GONE);
                }

                // Only these event types show an overdue date and day count; other types get an
                // empty date and a hidden day count.
                holder.setText(R.id.tvOverDueTime, "");
                // Reset before the type check because holders are reused: without it, a row of
                // another type would keep the date and day count of the row bound before it.
                holder.setVisible(R.id.tvOdays, false);
                if (o.mType == EventType.PROJECT_REMIND ||
                        o.mType == EventType.BIRTHDAY_SALES ||
                        o.mType == EventType.CARD_EXPIRED ||
                        o.mType == EventType.NO_ENOUGH_MONEY ||
                        o.mType == EventType.INSURANCE_REMIND ||
                        o.mType == EventType.AS_REMIND ||
                        o.mType == EventType.UPKEEY_REMIND) {
                    // The label keeps only the part before the first space, so a value "D T" shows
                    // as "D"; a value without a space is shown whole.
                    holder.setText(R.id.tvOverDueTime, "逾期时间:" + (o.mOverdueTime.indexOf(" ") == -1 ? o.mOverdueTime : o.mOverdueTime.substring(0, o.mOverdueTime.indexOf(" "))));
                    // The full value must match yyyy-MM-dd HH:mm:ss; if parsing fails the
                    // exception is printed, the day count stays hidden and only the date label
                    // shows.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date dateResult = sdf.parse(o.mOverdueTime);
                        holder.setVisible(R.id.tvOdays, true);
                        // The count is TimeUtils.differentDays between now and the overdue date,
                        // followed by the suffix 天后.
                        holder.setText(R.id.tvOdays, TimeUtils.differentDays(new Date(), dateResult) + "天后");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView rvContent) {
        super.initRecycleView(rvContent);
        rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a bottom gap under every card, 27 design units scaled by AutoUtils to the
                // screen height.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
    }

    @Override
    public void updateAllData(AffairActivity.TimeType timeType, Integer typeValue, AffairListActivity.LimitDate limitDate, String keyWord, Integer customerType) {
        if (timeType != null)
            getPresenter().setTimeType(timeType);
        if (typeValue != null) {
            getPresenter().setTypeValue(typeValue);
        }
        if (limitDate != null) {
            getPresenter().setSelectedDate(limitDate);
        }
        if (keyWord != null) {
            getPresenter().setKeyWord(keyWord);
        }
        if (customerType != null) {
            getPresenter().setCustomerType(customerType);
        }
        requestRefreshData(true);
    }
}
