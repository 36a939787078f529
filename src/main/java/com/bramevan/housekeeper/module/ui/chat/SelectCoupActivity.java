/*
 * Lists coupons to pick from and hands the pick back to the caller as result 597 with a
 * "coupon_data" extra. SelectCoupPresenter supplies the pages, and getListAdapter binds each
 * CouponItem to a card whose click finishes with that item. The title bar's right button opens
 * CouponSearchActivity; a pick made there arrives in onActivityResult and is passed on unchanged,
 * so both paths end this screen with the same result shape.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CouponDetail;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SelectCoupPresenter.class)
public class SelectCoupActivity extends BaseListActivity<CouponDetail.CouponItem, SelectCoupPresenter> {
    /**
     * Request code for the search screen; onActivityResult forwards only results carrying it.
     */
    private static final int COUPON_ID_REQUEST = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_coupon;
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setStatusBarColor(R.color.white).setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder
                .config(ImageTitleBar.class)
                .setTitleColor(R.color.black)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitle("选择积客券")
                .setOnRightClickListener(view -> {
                    // Started for a result so the search screen's pick comes back through
                    // onActivityResult.
                    LaunchUtil.launchActivity(this, CouponSearchActivity.class, null, COUPON_ID_REQUEST);
                })
                .setRightImage(R.drawable.ic_coupon_search);
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a gap above every item, 43 units scaled to screen height by AutoUtils, over
                // the gray list background.
                outRect.top = AutoUtils.getPercentHeightSize(43);
            }
        });
        recyclerView.setBackgroundColor(getResources().getColor(R.color.gray));
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    protected void setListener() {

    }


    @Override
    public RecyclerView.Adapter getListAdapter(List<CouponDetail.CouponItem> listData) {
        return new CommonAdapter<CouponDetail.CouponItem>(this, R.layout.item_choose_coupon, listData) {
            @Override
            protected void convert(ViewHolder holder, final CouponDetail.CouponItem couponItem, int position) {
                // Example: mCouponNum 3 shows as 可使用3次 and mCouponPrice 10 as ¥10.
                holder.setText(R.id.tvCouponNum, new StringBuffer("可使用").append(couponItem.mCouponNum).append("次").toString());
                holder.setText(R.id.tvPrice, new StringBuffer("¥").append(couponItem.mCouponPrice).toString());
                holder.setText(R.id.tvCouponName, couponItem.mCouponName);

                // Type 1 shows a length in days from mValid; type 2 shows a start-end range with
                // each "-" in the dates turned into "/", so a-b-c becomes a/b/c; for any other
                // type this text is not set here.
                if (couponItem.mValidType == 1) {
                    holder.setText(R.id.tvValidity, new StringBuffer("有效期：").append(couponItem.mValid).append("天").toString());
                } else if (couponItem.mValidType == 2) {
                    String start = couponItem.mStartTime.replace("-", "/");
                    String end = couponItem.mStopTime.replace("-", "/");
                    holder.setText(R.id.tvValidity, new StringBuffer("有效期：").append(start).append("-").append(end).toString());
                }
                // Set on every bind so the click always returns the item now shown in this view.
                holder.getConvertView()
                        .setOnClickListener(v -> {
                            returnToValue(couponItem);
                        });
            }
        };
    }

    /**
     * 选择积客券，返回
     */
    private void returnToValue(CouponDetail.CouponItem couponItem) {
        // Putting the item in the intent requires CouponItem to be Parcelable or Serializable.
        setResult(597, new Intent().putExtra("coupon_data", couponItem));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request or result codes, including a cancelled search, leave this screen open.
        if (requestCode == COUPON_ID_REQUEST && resultCode == 597) {
            setResult(597, data);
            finish();
        }
    }
}
