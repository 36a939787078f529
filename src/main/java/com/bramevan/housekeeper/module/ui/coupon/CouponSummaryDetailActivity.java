/*
 * Lists paged coupon records of one kind for a group and time range. getExtra reads the launch
 * extras, keeps searchType and the title, and passes the query values to the presenter. The
 * presenter loads the pages that getListAdapter renders. searchType decides which date a row shows
 * and what its extra column holds.
 */
package com.bramevan.housekeeper.module.ui.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.SummaryDetail;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CouponSummaryDetailPresenter.class)
public class CouponSummaryDetailActivity extends BaseListActivity<SummaryDetail, CouponSummaryDetailPresenter> {

    /**
     * Holds 1 to 4 as passed by CouponSummaryFragment, and selects the row layout variant in
     * convert.
     */
    private int searchType;
    private String titleName;

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }



    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class).setTitle(titleName);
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
    public RecyclerView.Adapter getListAdapter(List<SummaryDetail> list) {
        return new CommonAdapter<SummaryDetail>(this, R.layout.item_summary_detail, list) {
            @Override
            protected void convert(ViewHolder holder, SummaryDetail summaryDetail, int position) {
                holder.setText(R.id.tvNickname, summaryDetail.mNickname);
                holder.setOnClickListener(R.id.tvNickname, v -> {
                });
                // Shows characters 5 to 9 of the receive time for type 3 and of the creation date
                // otherwise, so the chosen string must be at least 10 characters long.
                holder.setText(R.id.tvTime, searchType == 3 ? summaryDetail.mReceiveTime.substring(5, 10) : summaryDetail.mCreateDate.substring(5, 10));
                holder.setText(R.id.tvActivityName, summaryDetail.mCouponName);
                // Type 1 shows the send channel label and type 4 the turnover prefixed with ¥.
                // Other types hide the column with INVISIBLE, which keeps its space, and center
                // the time vertically instead.
                if (searchType == 1 || searchType == 4) {
                    holder.setText(R.id.tvExtendFields, searchType == 1 ?
                            getSendType(summaryDetail.mSendType) : "¥ " + summaryDetail.mYingyee);
                } else {
                    holder.setVisible(R.id.tvExtendFields, RelativeLayout.INVISIBLE);
                    holder.setText(R.id.tvExtendFields, "扩展字段");
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.tvTime).getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.getView(R.id.tvTime).setLayoutParams(layoutParams);
                }
            }
        };
    }

    /**
     * Maps a channel key to its display label. Matching is case-sensitive, so "subscribe" would
     * not match "Subscribe", and any unlisted key returns the fallback label.
     */
    private String getSendType(String type) {
        switch (type) {
            case "pc":
                return "电脑发券";
            case "qrcode":
                return "扫码发券";
            case "mobile":
                return "手机发券";
            case "share":
                return "微信分享";
            case "timer":
                return "定时发券";
            case "Subscribe":
                return "关注领券";
            case "Center":
                return "商城领券";
        }
        return "未知类型";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_summary_detail;
    }


    @Override
    public void getExtra() {
        super.getExtra();

        String groupId = getIntent().getExtras().getString("groupId");
        String startTime = getIntent().getExtras().getString("startTime");
        String endTime = getIntent().getExtras().getString("endTime");
        // couponSetID defaults to -1 when the extra is absent, as it is when launched from
        // CouponSummaryFragment. groupId is read as a string here because that launcher writes it
        // as one.
        int couponSetID = getIntent().getExtras().getInt("couponSetID", -1);
        searchType = getIntent().getExtras().getInt("searchType");
        titleName = getIntent().getExtras().getString("titleName");


        getPresenter().setSearchType(searchType);
        getPresenter().setStartTime(startTime);
        getPresenter().setEndTime(endTime);
        getPresenter().setGroupId(groupId);
        getPresenter().setCouponSetID(couponSetID);
    }
}
