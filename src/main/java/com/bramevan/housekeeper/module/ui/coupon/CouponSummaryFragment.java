/*
 * Shows coupon summary totals for a group and time range and opens their detail lists. Arguments
 * from newInstance are copied into the presenter in getExtra. initData and refreshStoreId start
 * the presenter's summary request, which calls back into showCouponSummary. Each of the four
 * summary tiles launches CouponSummaryDetailActivity with its own title and a search type from 1
 * to 4.
 */
package com.bramevan.housekeeper.module.ui.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CouponSummary;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CouponSummaryPresenter.class)
public class CouponSummaryFragment extends BaseFragment<CouponSummaryPresenter> {

    private static final String KEY_START = "start";
    private static final String KEY_END = "end";
    private static final String KEY_ID = "id";

    public static CouponSummaryFragment newInstance(String startTime, String endTime, int groupId) {
        CouponSummaryFragment fragment = new CouponSummaryFragment();
        Bundle args = new Bundle();
        args.putString(KEY_START, startTime);
        args.putString(KEY_END, endTime);
        args.putInt(KEY_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtra() {
        super.getExtra();

        String startTime = getArguments().getString(KEY_START);
        String endTime = getArguments().getString(KEY_END);
        int groupId = getArguments().getInt(KEY_ID);

        getPresenter().setStartTime(startTime);
        getPresenter().setEndTime(endTime);
        getPresenter().setGroupId(groupId);
    }

    private TextView tvFaSong, tvShare, tvLinQu, tvYingYeE;

    @Override
    protected void initView() {
        tvFaSong = findView(R.id.tvFaSong);
        tvShare = findView(R.id.tvShare);
        tvLinQu = findView(R.id.tvLinQu);
        tvYingYeE = findView(R.id.tvYingYeE);
    }

    @Override
    protected void initData() {
        getPresenter().requestSummary();
    }

    @Override
    protected void setListener() {
        // Search types 1 to 4 here are the values the detail screen branches on for its date and
        // extra column.
        ClickView(R.id.layoutSend).subscribe(v -> {
            toSummaryDetailActivity("发送记录", 1);
        });
        ClickView(R.id.layoutShare).subscribe(v -> {
            toSummaryDetailActivity("分享记录", 2);
        });
        ClickView(R.id.layoutGet).subscribe(v -> {
            toSummaryDetailActivity("领取记录", 3);
        });
        ClickView(R.id.layoutYingYeE).subscribe(v -> {
            toSummaryDetailActivity("带动营业额", 4);
        });
    }

    /**
     * The group id is sent as a string and no couponSetID is passed, so the detail presenter
     * queries with -1.
     */
    private void toSummaryDetailActivity(String titleName, int searchType) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", getPresenter().getGroupId() + "");
        bundle.putString("startTime", getPresenter().getStartTime());
        bundle.putString("endTime", getPresenter().getEndTime());
        bundle.putInt("searchType", searchType);
        bundle.putString("titleName", titleName);
        LaunchUtil.launchActivity(getActivity(), CouponSummaryDetailActivity.class, bundle);
    }


    public void showCouponSummary(CouponSummary couponSummary) {
        tvFaSong.setText(couponSummary.mFasong);
        // The share text is the share count followed by the share-to-send ratio as a percentage:
        // share "3" and send "12" give 3 / 12 × 100 = 25.0, formatted by priceFormat. A send count
        // of "0" shows 0.00 rather than dividing by zero, which in float math would give Infinity
        // or NaN.
        tvShare.setText(new StringBuilder(couponSummary.mShare).append(" | ")
                .append(couponSummary.mFasong.equals("0") ? "0.00" : NumberUtils.priceFormat(String.valueOf(Float.parseFloat(couponSummary.mShare) / Float.parseFloat(couponSummary.mFasong) * 100))).append("%").toString());
        tvLinQu.setText(couponSummary.mLinqu);
        // An empty or null turnover shows 0.00.
        tvYingYeE.setText(!TextUtils.isEmpty(couponSummary.mYingyee) ? NumberUtils.priceFormat(couponSummary.mYingyee) : "0.00");
    }

    /**
     * storeId must be a decimal integer string, or parseInt throws. Only the group changes; the
     * times stay as set before the request reruns.
     */
    public void refreshStoreId(String storeId) {
        getPresenter().setGroupId(Integer.parseInt(storeId));
        getPresenter().requestSummary();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_summary;
    }
}
