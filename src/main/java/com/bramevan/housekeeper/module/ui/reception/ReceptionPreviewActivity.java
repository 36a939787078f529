/*
 * Shows a reception bill for viewing by reusing the ReceptionActivity layout and behaviour. In
 * initView it then disables the mileage, oil, wash, old-part, remark and search controls and swaps
 * the bottom operation bar for the preview bar. The title bar menu and the preview buttons only
 * navigate to other screens. The customer-related menu entries read the current customer from the
 * presenter shared with the base activity, so a customer must already be set.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.dialog.SimplePopWindowUtils;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.bramevan.housekeeper.module.ui.MainActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerPayRecordActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

/**
 * Description：预览单据页面
 */
public class ReceptionPreviewActivity extends ReceptionActivity {

    private Button btnLookSelected;
    private LinearLayout llPreviewBottom;
    private LinearLayout llOperationBottom;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        // The right image opens a popup menu, and each of its entries launches another screen; the
        // consume-record entry passes the customer id and frame number, and the detail entry
        // passes the customer id.
        builder.config(ImageTitleBar.class)
                .setTitle("车辆检查单")
                .setRightImage(R.drawable.ic_reception_menu)
                .setOnRightClickListener(v -> {
                    android.widget.PopupWindow popupWindow = SimplePopWindowUtils.getReceptionRightMenu(this, new SimplePopWindowUtils.OnReceptionMenuClickListener() {
                        @Override
                        public void pendingOrder() {
                            LaunchUtil.launchActivity(ReceptionPreviewActivity.this, ReceptionPendingOrderActivity.class);
                        }

                        @Override
                        public void settledOrder() {
                            // With CLEAR_TOP, if a settled list is already in the task, the
                            // screens above it are closed instead of another copy being stacked on
                            // top.
                            LaunchUtil.launchActivityWithFlag(ReceptionPreviewActivity.this, ReceptionSettledActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                        }

                        @Override
                        public void consumeRecord() {
                            LaunchUtil.launchActivity(ReceptionPreviewActivity.this,CustomerPayRecordActivity.class,
                                    CustomerPayRecordActivity.buildBundle(
                                            getPresenter().getBillCustomerInfo().mCustomerID,
                                            getPresenter().getBillCustomerInfo().mFrameNumber));
                        }

                        @Override
                        public void customerDetail() {
                            LaunchUtil.launchActivity(ReceptionPreviewActivity.this,
                                    CustomerShowInfoActivity.class,
                                    CustomerShowInfoActivity.buildBundle(getPresenter().getBillCustomerInfo().mCustomerID));
                        }

                        @Override
                        public void home() {
                            LaunchUtil.launchActivityWithFlag(ReceptionPreviewActivity.this,
                                    MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP,null);
                            finish();
                        }
                    });
                    // The negative x offset, scaled by AutoUtils to the screen width, shifts the
                    // dropdown left of the menu icon.
                    popupWindow.showAsDropDown(v, -AutoUtils.getPercentWidthSize(380), 0);
                });
    }

    @Override
    protected void initView() {
        super.initView();

        llPreviewBottom = (LinearLayout) findView(R.id.llPreviewBottom);
        llOperationBottom = (LinearLayout) findView(R.id.llOperationBottom);
        btnLookSelected = (Button) findView(R.id.btnLookSelected);
        // The preview bar takes the place of the operation bar at the bottom.
        llPreviewBottom.setVisibility(View.VISIBLE);
        llOperationBottom.setVisibility(View.GONE);
        edtMileage.setEnabled(false);
        ivScan2.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);
        skOil.setEnabled(false);
        tvWashRequire.setEnabled(false);
        tvOldDeal.setEnabled(false);
        tvRemark.setEnabled(false);
        // Removing the key listener stops typing in the remark, while setTextIsSelectable still
        // lets its text be selected and copied.
        edtRemarkContent.setKeyListener(null);
        edtRemarkContent.setTextIsSelectable(true);
        tvSearch.setEnabled(false);
        llOperationBottom.setVisibility(View.GONE);
    }

    /**
     * Overridden empty, so the preview runs no order check at this hook.
     */
    @Override
    protected void initialCheckOrder() {

    }

    @Override
    protected void setListener() {
        super.setListener();

        // Registered after the base listeners, these three clicks open the preview screens for the
        // selected items, the appearance check and the report.
        ClickView(btnLookSelected).subscribe(v -> LaunchUtil.launchActivity(this, ReceptionBillPreviewActivity.class));
        ClickView(R.id.tvAppearCheck).subscribe(v -> LaunchUtil.launchActivity(this, ReceptionSurfacePreviewActivity.class));
        ClickView(tvReport).subscribe(v -> LaunchUtil.launchActivity(this, ReceptionReportPreviewActivity.class));

    }
}
