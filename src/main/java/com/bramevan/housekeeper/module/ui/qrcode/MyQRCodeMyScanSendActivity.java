/*
 * Lists the user's scan-to-send coupon sets page by page and shows the QR code that goes with
 * them. Paging and loading come from BaseListActivity, and the rows loaded by
 * MyQRCodeMyScanSendPresenter are bound through getListAdapter. That presenter also builds the QR
 * bitmap as each page arrives. A row's modify area opens the detail screen for that set, and the
 * title bar's right text opens the help video for the QR code menu.
 */
package com.bramevan.housekeeper.module.ui.qrcode;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CouponScan;
import com.bramevan.housekeeper.module.dialog.QRCodeInfoDialog;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MyQRCodeMyScanSendPresenter.class)
public class MyQRCodeMyScanSendActivity extends BaseListActivity<CouponScan.CouponScanBean, MyQRCodeMyScanSendPresenter> {
    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        super.initTitleBar(titleBarBuilder);
        titleBarBuilder.config(SimpleTitleBar.class)
                .setTitle("我的扫码发送")
                .setRightText("帮助")
                .setOnRightClickListener(aVoid -> HelpVideoActivity.start(this, MenuEnum.QR_CODE));
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivShowQRCode).subscribe(aVoid -> {
            // The bitmap exists only after a page response has been turned into one. Until then a
            // tap forces a refresh, which reloads the list and rebuilds the bitmap, instead of
            // opening the dialog.
            if (getPresenter().getQRCodeBitmap() == null) {
                requestRefreshData(true);
                return;
            }
            QRCodeInfoDialog.show(MyQRCodeMyScanSendActivity.this, getPresenter().getQRCodeBitmap());
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_qrcode_scan_send;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CouponScan.CouponScanBean> list) {
        return new CommonAdapter<CouponScan.CouponScanBean>(this, R.layout.item_my_scan_send, list) {
            @Override
            protected void convert(ViewHolder holder, CouponScan.CouponScanBean bean, int position) {
                holder.setText(R.id.tvName, bean.mCouponName);
                holder.setText(R.id.tvCanSend, Integer.toString(bean.mCouponTotal));
                // The remaining count is total minus used, e.g. 100 issued and 30 used shows 70.
                holder.setText(R.id.tvRemain, Integer.toString(bean.mCouponTotal - bean.mUseSum));
                holder.setText(R.id.tvPrice, "￥" + NumberUtils.priceFormat(bean.mCouponPrice));
                holder.setOnClickListener(R.id.rlModify, v -> {
                    // Passes only the set ID; the detail screen fetches everything else itself.
                    LaunchUtil.launchActivity(MyQRCodeMyScanSendActivity.this, MyQRCodeDetailActivity.class,
                            MyQRCodeDetailActivity.buildBundle(bean.mCouponSetID));
                });
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        // Sizes go through AutoUtils percent scaling, so the side and bottom padding follow the
        // screen size rather than fixed pixels.
        recyclerView.setPadding(AutoUtils.getPercentWidthSize(37), 0, AutoUtils.getPercentWidthSize(37), AutoUtils.getPercentHeightSize(312));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a scaled gap under every item, the last one included.
                outRect.bottom = AutoUtils.getPercentHeightSize(40);
            }
        });
    }
}
