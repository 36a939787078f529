/*
 * Shows the plate number read from a photo, next to that photo, and lets the user edit it before
 * deciding what to do with the customer. Edits to the field are debounced and passed to
 * CarCodeResultPresenter.getCustomer, which looks up a customer id and calls back
 * getCustomerSuccess or getCustomerFailed. A match replaces this screen with the customer's detail
 * page, while no match reveals the content so the user can add a customer or make a quick bill.
 * The loading page covers the content from initView until a callback hides it or the screen
 * finishes. Quick billing goes through the presenter's quickBill and ends in quickBillSuccess,
 * which opens reception.
 */
package com.bramevan.housekeeper.module.ui.identify.carcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.customer.CustomerCreateActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.bramevan.housekeeper.module.ui.reception.ReceptionActivity;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.IBaseView;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CarCodeResultPresenter.class)
public class CarCodeResultActivity extends BaseActivity<CarCodeResultPresenter> implements IBaseView {
    /**
     * Extra keys shared by buildBundle and getExtra, so the two must keep using the same strings.
     */
    private static final String KEY_PATH = "path";
    private static final String KEY_CODE = "code";
    /**
     * The decoded photo is kept in a field so that onDestroy can recycle it.
     */
    private Bitmap bitmap;
    protected ImageView ivCarCode;
    protected EditText edtCarCode;
    protected RelativeLayout rlContent;
    protected Button btnAdd;
    protected Button btnQuickBill;

    protected LoadingAndRetryManager mLoadingAndRetryManager;

    protected String mPicturePath;
    protected String mCarCode;

    @Override
    public void getExtra() {
        super.getExtra();
        // Either extra may be null if the launcher left it out; initData checks the path before
        // decoding.
        mPicturePath = getIntent().getStringExtra(KEY_PATH);
        mCarCode = getIntent().getStringExtra(KEY_CODE);
    }

    /**
     * Builds the extras that getExtra reads back under the same keys.
     */
    public static Bundle buildBundle(String picturePath,
                                     String code) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, picturePath);
        bundle.putString(KEY_CODE, code);
        return bundle;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setTitle("客户资料");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carcode_result;
    }

    @Override
    protected void initView() {
        ivCarCode = (ImageView) findView(R.id.ivCarCode);
        edtCarCode = (EditText) findView(R.id.edtCarCode);
        rlContent = (RelativeLayout) findView(R.id.rlContent);
        btnAdd = (Button) findView(R.id.btnAdd);
        btnQuickBill = (Button) findView(R.id.btnQuickBill);
        // The quick-bill button leads to ReceptionActivity, so it is shown only to users who have
        // the reception module permission.
        btnQuickBill.setVisibility(
                PermissionManager.getInstance().hasModulePermission(MenuEnum.RECEPTION) ? View.VISIBLE : View.GONE);

        mLoadingAndRetryManager = LoadingAndRetryManager.generate(rlContent, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {

            }
        });
        // The page stays in the loading state until the customer lookup answers; getCustomerFailed
        // and showError swap it for the content.
        mLoadingAndRetryManager.showLoadingPage();
    }

    @Override
    protected void initData() {
        edtCarCode.setText(mCarCode);
        // Decoding is skipped for a null or empty path, and a file that fails to decode simply
        // leaves the image view empty.
        if (mPicturePath != null && !mPicturePath.equals("")) {
            bitmap = BitmapFactory.decodeFile(mPicturePath);
            if (bitmap != null) {
                ivCarCode.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen explicitly, and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void setListener() {

        ClickView(btnAdd)
                .subscribe(event -> {
                    // Uses the presenter's code, which is the last text handed to getCustomer; it
                    // can differ from the field if the user typed within the last 600 ms.
                    LaunchUtil.launchActivity(this, CustomerCreateActivity.class,
                            CustomerCreateActivity.buildBundle(getPresenter().getCarCode()));
                    finish();
                });

        ClickView(btnQuickBill)
                .subscribe(aVoid ->
                {
                    // Reads the field directly, and an empty plate is rejected with a toast before
                    // any request is made.
                    String carCode = edtCarCode.getText().toString();
                    if (TextUtils.isEmpty(carCode)) {
                        ToastUtil.showToast("车牌不能为空");
                        return;
                    }
                    // A loading dialog covers the request, and quickBillSuccess finishes the
                    // screen when the request returns.
                    showLoadingDialog();
                    getPresenter().quickBill(carCode);
                });

        // RxTextView emits the field's current text on subscription and again on every change.
        // Debounce waits for 600 ms of quiet, so a lookup runs once per pause in typing rather
        // than once per keystroke. bindUntilEvent ends the stream on destroy.
        RxTextView.textChanges(edtCarCode)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .debounce(600, TimeUnit.MILLISECONDS)
                .subscribe(charSequence -> {
                    getPresenter().getCustomer(charSequence.toString());
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory, and the field is cleared so that nothing touches the
        // recycled bitmap.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void showError(Throwable e) {
        // Reveals the content so that an error does not leave the loading page up.
        super.showError(e);
        mLoadingAndRetryManager.showLoadingContent();
    }

    /**
     * Called for a non-zero customer id. It opens that customer's info page with the plate and
     * photo path, finishes, and then applies ActivityAnimation.AnimNone.
     */
    public void getCustomerSuccess(int customerId) {
        LaunchUtil.launchActivity(this, CustomerShowInfoActivity.class,
                CustomerShowInfoActivity.buildBundle(customerId, getPresenter().getCarCode(), mPicturePath));
        finish();
        ActivityAnimation.AnimNone(this);
    }

    /**
     * Called when the lookup returns 0 or fails; it replaces the loading page with the content.
     */
    public void getCustomerFailed() {
        mLoadingAndRetryManager.showLoadingContent();
    }

    public void showLoadingPage() {
        mLoadingAndRetryManager.showLoadingPage();
    }

    /**
     * Hands the new customer's bill info to reception and closes this screen.
     */
    public void quickBillSuccess(BillCustomerInfo billCustomerInfo) {
        LaunchUtil.launchActivity(this, ReceptionActivity.class,
                ReceptionActivity.buildBundle(billCustomerInfo));
        finish();
    }

    public void requestBillCustomerInfoSuccess(BillCustomerInfo billCustomerInfo) {

    }
}
