/*
 * Shows one coupon set's details and lets the user open the edit screen, call the store, or view
 * the cover image full screen. The set ID arrives in the bundle built by buildBundle, and getExtra
 * hands it to the presenter. The presenter loads the detail, keeps it, and calls showDetail, which
 * fills the views. The click handlers read that same presenter object, so they do nothing until a
 * load has succeeded.
 */
package com.bramevan.housekeeper.module.ui.qrcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.model.CouponSetDetail;
import com.bramevan.housekeeper.module.dialog.LargeImageDialog;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.util.Arrays;

import nucleus.factory.RequiresPresenter;
import uk.co.senab.photoview.PhotoView;

@RequiresPresenter(MyQRCodeDetailPresenter.class)
public class MyQRCodeDetailActivity extends BaseActivity<MyQRCodeDetailPresenter> {

    private static final String KEY_COUPONSETID = "keyCouponSetId";

    /**
     * Builds the launch extras. The key must match the one getExtra reads, or the presenter
     * receives the -1 fallback ID.
     */
    public static Bundle buildBundle(int couponSetId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COUPONSETID, couponSetId);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing extra becomes -1, and that value is passed to the request unchanged.
        getPresenter().setCouponSetId(getIntent().getIntExtra(KEY_COUPONSETID, -1));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        super.initTitleBar(titleBarBuilder);
        titleBarBuilder.config(SimpleTitleBar.class).setTitle("积客活动详情");
    }

    private TextView tvCouponName, tvPrice, tvValidTime, tvStoreName, tvCall, tvAddress, tvExplain;
    private ImageView ivImage;

    @Override
    protected void initView() {
        tvCouponName = (TextView) findView(R.id.tvCouponName);
        tvPrice = (TextView) findView(R.id.tvPrice);
        tvValidTime = (TextView) findView(R.id.tvValidTime);
        ivImage = (ImageView) findView(R.id.ivImage);
        tvStoreName = (TextView) findView(R.id.tvStoreName);
        tvCall = (TextView) findView(R.id.tvCall);
        tvAddress = (TextView) findView(R.id.tvAddress);
        tvExplain = (TextView) findView(R.id.tvExplain);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The filter blocks navigation until the detail has loaded, because the edit screen reads
        // fields of the passed detail in its initData.
        ClickView(R.id.tvModify)
                .filter(aVoid -> getPresenter().getCouponSetDetail() != null)
                .subscribe(aVoid -> {
                    Bundle bundle = MyQRCodeModifyActivity.buildBundle(getPresenter().getCouponSetId(), getPresenter().getCouponSetDetail());
                    LaunchUtil.launchActivity(this, MyQRCodeModifyActivity.class, bundle);
                });
        ClickView(R.id.tvCall).subscribe(aVoid -> {
            // Recovers the bare number by removing the label prefix that showDetail put before the
            // phone value. Both strings must stay identical, or the label text is passed to the
            // call dialog as well.
            String phone = tvCall.getText().toString().replace("联系电话：", "");
            DialogUtil.showCallPhoneDialog(this, phone);
        });
        ClickView(ivImage)
                .filter(aVoid -> getPresenter().getCouponSetDetail() != null)
                .subscribe(aVoid -> {
                    // Opens a single-page viewer at index 0 over the cover URL. An empty URL falls
                    // back to the default QR drawable, and tapping the photo dismisses the dialog.
                    new LargeImageDialog(this, Arrays.asList(getPresenter().getCouponSetDetail().mImageUrl), 0) {
                        @Override
                        public View initialPagerView(String url) {
                            PhotoView photoView = new PhotoView(getContext());
                            // -1 is MATCH_PARENT in both directions, so the zoomable view fills
                            // the pager page.
                            photoView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                            Glide.with(getContext())
                                    .load(TextUtils.isEmpty(url) ? R.drawable.ic_qrcode_default : Constant.RELATIVE_URL + url)
                                    .placeholder(R.drawable.defaut_image)
                                    .error(R.drawable.defaut_image)
                                    .into(photoView);
                            photoView.setOnViewTapListener((view, x, y) -> {
                                dismiss();
                            });
                            return photoView;
                        }
                    }.show();
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myqrcode_detail;
    }

    public void showDetail(CouponSetDetail detail) {
        // Defaults to a start-to-stop date range. An mValidType of 1 switches to a day count, e.g.
        // mValid 30 shows the prefix followed by 30.
        String validTime = "有效期  " + detail.mStartTime + "  至  " + detail.mStopTime;
        if (detail.mValidType == 1) {
            validTime = "有效天数:" + detail.mValid;
        }
        tvValidTime.setText(validTime);
        tvCouponName.setText(detail.mCouponName);
        tvPrice.setText("￥" + NumberUtils.priceFormat(detail.mCouponPrice));
        tvExplain.setText("使用说明：" + detail.mExplain);
        tvStoreName.setText(detail.mName);
        tvCall.setText("联系电话：" + detail.mTel);
        tvAddress.setText("地址：" + detail.mAddress);
        // A relative image path is prefixed with Constant.RELATIVE_URL, and an empty one shows the
        // bundled default. While loading, or when loading fails, the placeholder drawable is
        // shown.
        Glide.with(this)
                .load(TextUtils.isEmpty(detail.mImageUrl) ? R.drawable.ic_qrcode_default : Constant.RELATIVE_URL + detail.mImageUrl)
                .placeholder(R.drawable.defaut_image)
                .error(R.drawable.defaut_image)
                .into(ivImage);
    }
}
