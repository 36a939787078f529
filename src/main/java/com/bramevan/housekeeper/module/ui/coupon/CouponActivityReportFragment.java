/*
 * Shows the activity report list for one store and one date range. newInstance stores the range
 * and group id as arguments, and getExtra copies them into CouponActivityReportPresenter, which
 * then holds the query state read by the detail launches. Each row shows one coupon activity's
 * counts and turnover, and tapping a count area opens CouponSummaryDetailActivity limited to that
 * activity, the page's range and its store. refreshStore swaps the group id and asks for a fresh
 * load while keeping the range.
 */
package com.bramevan.housekeeper.module.ui.coupon;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CouponActivityReport;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 功    能: 活动报表
 */

@RequiresPresenter(CouponActivityReportPresenter.class)
public class CouponActivityReportFragment extends BaseListFragment<CouponActivityReport,CouponActivityReportPresenter> {

    /**
     * newInstance writes these keys and getExtra reads them back, so both must use the same
     * constants.
     */
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_START    = "start";
    private static final String KEY_END      = "end";

    public static CouponActivityReportFragment newInstance(String start, String end,String groupId) {
        final CouponActivityReportFragment fragment = new CouponActivityReportFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_START, start);
        args.putString(KEY_END, end);
        args.putString(KEY_GROUP_ID,groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtra() {
        // Arguments are present only for instances made through newInstance; the framework keeps
        // them when it recreates the fragment.
        String startTime = getArguments().getString(KEY_START);
        String endTime = getArguments().getString(KEY_END);
        String groupId = getArguments().getString(KEY_GROUP_ID);
        getPresenter().setStartTime(startTime);
        getPresenter().setEndTime(endTime);
        getPresenter().setGroupId(groupId);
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
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CouponActivityReport> list) {
        return new CommonAdapter<CouponActivityReport>(getActivity(), R.layout.item_activity_report, list) {
            @Override
            protected void convert(ViewHolder holder, CouponActivityReport couponActivityReport, int position) {
                // The coupon set id is kept as a tag on the name view, and every handler reads it
                // back when clicked. A null tag or a non-numeric id throws at click time, not
                // while binding.
                holder.setTag(R.id.tvActivityName, couponActivityReport.mCouponSetID);
                holder.setText(R.id.tvActivityName,couponActivityReport.mCouponName);
                holder.setText(R.id.tvSendNum,"发送人数："+couponActivityReport.mFasong);
                holder.setText(R.id.tvShareNum,"分享人数："+couponActivityReport.mZhuanfa);
                holder.setText(R.id.tvNewCustomerGet,"新客领取："+couponActivityReport.mXingkehu);
                holder.setText(R.id.tvOldCustomerGet,"老客领取："+couponActivityReport.mLingqu);
                holder.setText(R.id.tvConsumeNum,"消费数量："+couponActivityReport.mUseNum);
                holder.setText(R.id.tvDriveBusiness,"带动营业："+"￥"+ NumberUtils.convert(couponActivityReport.mYingyee));
                holder.setOnClickListener(R.id.layoutSendNum, view -> {
                    int couponSetID=Integer.parseInt(holder.getView(R.id.tvActivityName).getTag().toString());
                    toSummaryDetailActivity("发送记录",1,couponSetID);
                });
                holder.setOnClickListener(R.id.layoutShareNum, view->{
                    int couponSetID=Integer.parseInt(holder.getView(R.id.tvActivityName).getTag().toString());
                    toSummaryDetailActivity("分享记录",2,couponSetID);
                });
                // New-customer and old-customer taps both open the same "领取记录" query, searchType
                // 3.
                holder.setOnClickListener(R.id.layoutNewCustomerGet, view->{
                    int couponSetID=Integer.parseInt(holder.getView(R.id.tvActivityName).getTag().toString());
                    toSummaryDetailActivity("领取记录",3,couponSetID);
                });
                holder.setOnClickListener(R.id.layoutOldCustomerGet, view->{
                    int couponSetID=Integer.parseInt(holder.getView(R.id.tvActivityName).getTag().toString());
                    toSummaryDetailActivity("领取记录",3,couponSetID);
                });
                // Consume-count and turnover taps both open searchType 4.
                holder.setOnClickListener(R.id.layoutConsumeNum, view->{
                    int couponSetID=Integer.parseInt(holder.getView(R.id.tvActivityName).getTag().toString());
                    toSummaryDetailActivity("带动营业额",4,couponSetID);
                });
                holder.setOnClickListener(R.id.layoutDriveBusiness, view->{
                    int couponSetID=Integer.parseInt(holder.getView(R.id.tvActivityName).getTag().toString());
                    toSummaryDetailActivity("带动营业额",4,couponSetID);
                });
            }
        };
    }

    private void toSummaryDetailActivity(String titleName, int searchType,int couponSetID) {
        Bundle bundle = new Bundle();
        // The + "" concatenation yields a String whatever type getGroupId returns. Unlike
        // CouponActivity, this passes the page's own start and end dates plus the couponSetID
        // filter.
        bundle.putString("groupId", getPresenter().getGroupId() + "");
        bundle.putString("startTime", getPresenter().getStartTime());
        bundle.putString("endTime", getPresenter().getEndTime());
        bundle.putInt("couponSetID", couponSetID);
        bundle.putInt("searchType", searchType);
        bundle.putString("titleName", titleName);
        LaunchUtil.launchActivity(getActivity(), CouponSummaryDetailActivity.class, bundle);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * Called by CouponActivityReportActivity on every page when the store changes. The group id is
     * set before requestRefreshData(true) so the reload uses the new store with this page's
     * unchanged date range.
     */
    public void refreshStore(String groupId) {
        getPresenter().setGroupId(groupId);
        requestRefreshData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_report;
    }
}
