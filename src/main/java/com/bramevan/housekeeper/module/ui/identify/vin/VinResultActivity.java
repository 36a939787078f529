/*
 * Shows the result of looking up a VIN and lets the user act on it. The VIN and an optional
 * picture path arrive in the intent, the VIN is handed to VinResultPresenter, and a loading page
 * stays up until the presenter calls back showResultWarning plus showVinInfo or showError.
 * showVinInfo either fills the detail fields from one CarModelConfigBean or, when the result
 * already belongs to a customer, moves on to that customer's screen and closes this one. The
 * buttons fetch a CarModelInfo through the presenter to create or look up a customer. Edits to the
 * VIN re-run the lookup, and manual choices returned from the feedback screen are pushed back into
 * the presenter before the fields are redrawn.
 */
package com.bramevan.housekeeper.module.ui.identify.vin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CarBrand;
import com.bramevan.housekeeper.data.model.CarModel;
import com.bramevan.housekeeper.data.model.CarSeries;
import com.bramevan.housekeeper.data.model.VinInfo;
import com.bramevan.housekeeper.module.dialog.SimplePopWindowUtils;
import com.bramevan.housekeeper.module.ui.customer.CustomerCreateActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.bramevan.housekeeper.module.ui.identify.CarConfigActivity;
import com.bramevan.housekeeper.module.ui.identify.VinErrorActivity;
import com.bramevan.housekeeper.utils.A2bigA;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(VinResultPresenter.class)
public class VinResultActivity extends BaseActivity<VinResultPresenter> {
    /**
     * Request code for VinErrorActivity; onActivityResult only reacts to results carrying this
     * code.
     */
    private static final int REQUEST_CODE_ERROR = 1;
    /**
     * Extra keys written by buildBundle and read back in getExtra.
     */
    protected static final String KEY_VIN = "vin";
    protected static final String KEY_PICTURE = "picture";

    protected LinearLayout llContainer;
    protected ImageView ivVin;
    protected TextView MDP_BM_Name;
    protected TextView MDP_SR_NAME;
    protected TextView BSX_BSX;
    protected TextView JBXX_ZGGKYH;
    protected TextView FDJ_QGSG;
    protected TextView FDJ_RYBH;
    protected TextView FDJ_RLLX;
    protected TextView FDJ_RYXRJ;
    protected TextView FDJ_FDJXH;
    protected TextView MARkYEAR;
    protected EditText edtVin;
    protected TextView tvAddCar;

    protected TextView tvInExist;
    protected LoadingAndRetryManager mLoadingAndRetryManager;
    protected TextView tvChooser;
    protected TextView tvResultWarning;
    protected TextView tvCustomerExistRemind;
    /**
     * Index of the config last picked in the chooser popup, passed back as the preselected row; an
     * int field, so it starts at 0.
     */
    protected int mSelectPosition;
    protected String picturePath;

    /**
     * The path may be null or empty, in which case initData hides the picture.
     */
    public static Bundle buildBundle(String vin, String path) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_VIN, vin);
        bundle.putString(KEY_PICTURE, path);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        String vin = getIntent().getStringExtra(KEY_VIN);
        // The VIN is stored on the presenter because queryVinInfo and getCarModelInfo read it from
        // there, not from the view.
        getPresenter().setVin(vin);
        picturePath = getIntent().getStringExtra(KEY_PICTURE);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class).setTitle("客户资料");
    }

    @Override
    protected void initView() {
        llContainer = findView(R.id.llContainer);
        edtVin = findView(R.id.edtVin);
        // A TransformationMethod only changes how the text is drawn; the text passed on to the
        // presenter is what was typed.
        edtVin.setTransformationMethod(new A2bigA());
        ivVin = findView(R.id.ivVin);
        MDP_BM_Name = findView(R.id.MDP_BM_Name);
        MDP_SR_NAME = findView(R.id.MDP_SR_NAME);
        BSX_BSX = findView(R.id.BSX_BSX);
        JBXX_ZGGKYH = findView(R.id.JBXX_ZGGKYH);
        FDJ_QGSG = findView(R.id.FDJ_QGSG);
        FDJ_RYBH = findView(R.id.FDJ_RYBH);
        FDJ_RLLX = findView(R.id.FDJ_RLLX);
        FDJ_RYXRJ = findView(R.id.FDJ_RYXRJ);
        FDJ_FDJXH = findView(R.id.FDJ_FDJXH);
        MARkYEAR = findView(R.id.MARkYEAR);
        tvAddCar = findView(R.id.tvAddCar);
        tvInExist = findView(R.id.tvInExist);
        tvChooser = findView(R.id.tvChooser);
        tvResultWarning = findView(R.id.tvResultWarning);
        tvCustomerExistRemind = findView(R.id.tvCustomerExistRemind);

        // Wraps llContainer so it can switch between loading, retry and content pages; retry
        // re-runs the lookup with whatever VIN the presenter holds at that moment.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(llContainer, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                getPresenter().queryVinInfo();
            }
        });
    }

    @Override
    protected void initData() {
        edtVin.setText(getPresenter().getVin());
        // The loading page stays until showVinInfo calls showLoadingContent or showError swaps in
        // the retry page.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().queryVinInfo();
        if (TextUtils.isEmpty(picturePath)) ivVin.setVisibility(View.GONE);
        UiUtil.setLocalImage(ivVin, picturePath);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vin_result;
    }

    @Override
    protected void setListener() {
        // Ignores taps until a config bean is current, because its mCarModelId is what the config
        // screen is opened with.
        ClickView(R.id.tvDetailConfig)
                .filter(aVoid -> getPresenter().getCurCarModelConfigBean() != null)
                .subscribe(aVoid -> LaunchUtil.launchActivity(this, CarConfigActivity.class,
                        CarConfigActivity.buildBundle(getPresenter().getCurCarModelConfigBean().mCarModelId)));
        // Taps are ignored until a lookup or the feedback result has set VinInfo. The dialog is
        // closed on both the success and the error path, and bindUntilEvent drops the result if
        // the activity is destroyed first.
        ClickView(tvAddCar)
                .filter(aVoid -> getPresenter().getVinInfo() != null)
                .subscribe(aVoid -> {
                    showLoadingDialog();
                    getPresenter().getCarModelInfo()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(carModelInfo -> {
                                closeLoadingDialog();
                                LaunchUtil.launchActivity(this, CustomerCreateActivity.class,
                                        CustomerCreateActivity.buildBundle(carModelInfo));
                            }, throwable -> {
                                closeLoadingDialog();
                                ToastUtil.showToast(ErrorThrowable.getErrorThrowable(throwable).msg);
                            });
                });

        // Same flow as tvAddCar, but the loaded CarModelInfo opens the customer query screen
        // instead of customer creation.
        ClickView(tvInExist)
                .filter(aVoid -> getPresenter().getVinInfo() != null)
                .subscribe(aVoid -> {
                    showLoadingDialog();
                    getPresenter().getCarModelInfo()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(carModelInfo -> {
                                closeLoadingDialog();
                                LaunchUtil.launchActivity(this, CustomerQueryActivity.class,
                                        CustomerQueryActivity.buildBundle(carModelInfo));
                            }, throwable -> {
                                closeLoadingDialog();
                                ToastUtil.showToast(ErrorThrowable.getErrorThrowable(throwable).msg);
                            });
                });

        // Every edit stores the new VIN and queries again, but only after 600 ms without further
        // changes, so typing several characters quickly sends one query after the last keystroke.
        RxTextView.textChanges(edtVin)
                .debounce(600, TimeUnit.MILLISECONDS)
                .subscribe(charSequence -> {
                    getPresenter().setVin(charSequence.toString());
                    getPresenter().queryVinInfo();
                });

        // Opens only when the result has at least one config. Items are added in list order, so
        // the selected index maps straight onto mCarModelConfig and is used with get(selected)
        // below.
        ClickView(tvChooser)
                .filter(aVoid -> getPresenter().getVinInfo() != null 
                        && getPresenter().getVinInfo().mCarModelConfig != null 
                        && getPresenter().getVinInfo().mCarModelConfig.size() != 0)
                .subscribe(aVoid -> {
                    List<String> items = new ArrayList<>();
                    for (VinInfo.CarModelConfigBean bean : getPresenter().getVinInfo().mCarModelConfig) {
                        items.add(bean.mNAME);
                    }
                    SimplePopWindowUtils.getSimpleSelector(this, AutoUtils.getPercentWidthSize(800), items, mSelectPosition, selected -> {
                        mSelectPosition = selected;
                        showVinInfo(getPresenter().getVinInfo().mCustomerID,
                                getPresenter().getVinInfo().mCarModelConfig.get(selected));
                    }).showAsDropDown(tvChooser);
                });

        // Opened for a result, so the user's manual brand, series and model choice comes back
        // through onActivityResult.
        ClickView(R.id.tvFeedback)
                .subscribe(aVoid -> LaunchUtil.launchActivity(this, VinErrorActivity.class,
                        VinErrorActivity.buildBundle(getPresenter().getVin()), REQUEST_CODE_ERROR));
    }

    /**
     * Any throwable is reduced to an ErrorThrowable's code and message for the retry page; the
     * presenter sends code -1 when the lookup returned no VinInfo.
     */
    @Override
    public void showError(Throwable error) {
        ErrorThrowable t = ErrorThrowable.getErrorThrowable(error);
        mLoadingAndRetryManager.showLoadingRetry(t.code, t.msg);
    }

    /**
     * A customerId of 0 means no customer owns this VIN: the reminder is shown, the bean becomes
     * the presenter's current one and its values fill the fields. Any other id, for example 42,
     * launches CustomerShowInfoActivity with that id, the VIN and the picture path, then finishes
     * this screen with no transition animation.
     */
    public void showVinInfo(int customerId, VinInfo.CarModelConfigBean bean) {
        tvCustomerExistRemind.setVisibility(customerId == 0 ? View.VISIBLE : View.GONE);
        if (customerId == 0) {
            mLoadingAndRetryManager.showLoadingContent();
            getPresenter().setCurCarModelConfigBean(bean);
            tvChooser.setText(bean.mNAME);
            MDP_BM_Name.setText(bean.mBSNAME);
            MDP_SR_NAME.setText(bean.mSRNAME);
            BSX_BSX.setText(bean.mBSXBSX);
            JBXX_ZGGKYH.setText(bean.mJBXXZGGKYH);
            FDJ_QGSG.setText(bean.mFDJQGSG);
            FDJ_RYBH.setText(bean.mFDJRYBH);
            FDJ_RLLX.setText(bean.mFDJRLLX);
            FDJ_RYXRJ.setText(bean.mFDJRYXRJ);
            FDJ_FDJXH.setText(bean.mFDJFDJXH);
            MARkYEAR.setText(bean.mMARkYEAR);
        } else {
            LaunchUtil.launchActivity(this, CustomerShowInfoActivity.class,
                    CustomerShowInfoActivity.buildVinBundle(customerId, getPresenter().getVin(), picturePath));
            finish();
            ActivityAnimation.AnimNone(this);
        }
    }

    /**
     * For num 3 the text reads with "3" tinted in colorPrimary; the presenter passes 0 when there
     * is no config list.
     */
    public void showResultWarning(int num) {
        tvResultWarning.setText(StringFormatUtil.fillColor(this,
                "vin匹配到" + num + "个车型结果", String.valueOf(num), R.color.colorPrimary));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the feedback screen is handled; other results leave the current
        // state alone.
        if (requestCode == REQUEST_CODE_ERROR && resultCode == Activity.RESULT_OK) {
            //noinspection unchecked
            List<VinInfo.CarModelConfigBean> configs = (ArrayList<VinInfo.CarModelConfigBean>) data.getSerializableExtra("data");
            CarBrand mCarBrand = (CarBrand) data.getSerializableExtra("carBrand");
            CarSeries mCarSeries = (CarSeries) data.getSerializableExtra("carSeries");
            CarModel mCarModel = (CarModel) data.getSerializableExtra("carModel");
            VinInfo vinInfo = getPresenter().getVinInfo();
            // A fresh VinInfo replaces a missing one so the non-null filters on the add and exists
            // buttons pass after a manual choice.
            if (vinInfo == null) vinInfo = new VinInfo();
            vinInfo.mCarModelConfig = configs;
            getPresenter().setVinInfo(vinInfo);
            // With no configs returned, a bean is made from the chosen CarModel's id and text;
            // otherwise the first config becomes current, as the presenter does after a lookup.
            if (configs == null || configs.size() == 0) {
                VinInfo.CarModelConfigBean bean = new VinInfo.CarModelConfigBean();
                bean.mCarModelId = mCarModel.id;
                bean.mNAME = mCarModel.text;
                getPresenter().setCurCarModelConfigBean(bean);
            } else {
                getPresenter().setCurCarModelConfigBean(configs.get(0));
            }
            // Stored so that getCarModelInfo can still build a CarModelInfo from these choices if
            // its network call fails.
            getPresenter().setCarBrand(mCarBrand);
            getPresenter().setCarSeries(mCarSeries);
            getPresenter().setCarModel(mCarModel);
            showVinInfo(getPresenter().getVinInfo().mCustomerID, getPresenter().getCurCarModelConfigBean());
        }
    }


}
