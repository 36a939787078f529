/*
 * Shows the fields read from a driving-licence image so the user can correct them, and offers
 * actions on the customers whose name matches. The activity loads mLicenseBaseInfo from its intent
 * and fills the views in initData. Every edit flows back into that same object through text-change
 * and picker listeners, so it is the shared state that all later actions read. Name changes are
 * debounced and passed to the presenter's customer lookup; the result toggles the exist/none
 * panels and feeds the go-to-detail and cover buttons. When opened from editing, the lookup panels
 * are left alone and a fill button posts the edited info on EventBus and closes.
 */
package com.bramevan.housekeeper.module.ui.identify.license;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.LicenseEvent;
import com.bramevan.housekeeper.data.model.CustomerInfo;
import com.bramevan.housekeeper.module.dialog.BottomChoiceDialog;
import com.bramevan.housekeeper.module.dialog.ChooseCustomerDialog;
import com.bramevan.housekeeper.module.dialog.CoverRemindDialog;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.dialog.ToCustomerRemindDialog;
import com.bramevan.housekeeper.module.ui.customer.CustomerCreateActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseSoftActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(LicenseVideoResultPresenter.class)
public class LicenseVideoResultActivity extends BaseSoftActivity<LicenseVideoResultPresenter> {

    /**
     * Filled from the intent extra in getExtra and changed in place by every listener; the fill,
     * add and cover actions send this object's current values.
     */
    private LicenseBaseInfo mLicenseBaseInfo;
    /**
     * When true, the fill panel is shown and getCustomerSuccess/getCustomerFailed leave the
     * exist/none panels as they are.
     */
    private boolean mIsFromEdit;

    private ImageView ivPreview;
    private EditText edtName;
    private EditText edtNum;
    private TextView tvSex;
    private EditText edtNation;
    private EditText edtAddr;
    private TextView tvBirthday;
    private TextView tvIssue;
    private EditText edtDrivingType;
    private TextView tvStart;
    private TextView tvEnd;
    private LinearLayout llExist;
    private LinearLayout llNone;

    @Override
    public void getExtra() {
        super.getExtra();
        mLicenseBaseInfo = (LicenseBaseInfo) getIntent().getSerializableExtra("data");
        mIsFromEdit = getIntent().getBooleanExtra("isFromEdit", false);
    }

    /**
     * Builds the extras that getExtra reads; the "data" and "isFromEdit" keys must stay in step
     * with that method.
     */
    public static Bundle buildBundle(LicenseBaseInfo idInfo, boolean isFromEdit){
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", idInfo);
        bundle.putBoolean("isFromEdit", isFromEdit);
        return bundle;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder
                .config(SimpleTitleBar.class)
                .setTitle("识别结果");
    }

    @Override
    protected void initView() {
        ivPreview               = (ImageView) findView(R.id.ivPreview);
        edtName                = (EditText) findView(R.id.edtName);
        edtNum                   = (EditText) findView(R.id.edtNum);
        tvSex                    = (TextView) findView(R.id.tvSex);
        edtNation                = (EditText) findView(R.id.edtNation);
        edtAddr                 = (EditText) findView(R.id.edtAddr);
        tvBirthday          = (TextView) findView(R.id.tvBirthday);
        tvIssue             = (TextView) findView(R.id.tvIssue);
        edtDrivingType          = (EditText) findView(R.id.edtDrivingType);
        tvStart             = (TextView) findView(R.id.tvStart);
        tvEnd               = (TextView) findView(R.id.tvEnd);
        llExist           = (LinearLayout)findView(R.id.llExist);
        llNone            = (LinearLayout)findView(R.id.llNone);

        // The fill action is offered only in the edit case; otherwise its container takes no
        // space.
        findView(R.id.llFill).setVisibility(mIsFromEdit? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        Glide.with(this)
                .load(mLicenseBaseInfo.getImagePath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.defaut_image)
                .error(R.drawable.defaut_image)
                .into(ivPreview);
        edtName.setText(mLicenseBaseInfo.mName);
        edtNum.setText(mLicenseBaseInfo.mNum);
        tvSex.setText(mLicenseBaseInfo.mSex);
        edtNation.setText(mLicenseBaseInfo.mNation);
        edtAddr.setText(mLicenseBaseInfo.mAddr);
        tvBirthday.setText(mLicenseBaseInfo.getBirtConvert());
        tvIssue.setText(mLicenseBaseInfo.mIssue);
        edtDrivingType.setText(mLicenseBaseInfo.mDrivingType);
        tvStart.setText(mLicenseBaseInfo.mIssue);
        // The end date is derived from the issue date and the validity period, and getEndTime also
        // stores it in endTime as a side effect.
        tvEnd.setText(getEndTime(mLicenseBaseInfo.mIssue, mLicenseBaseInfo.mValidPeriod));
        // The start defaults to the issue date, matching what tvStart shows, until the user picks
        // another date with the tvStart picker.
        mLicenseBaseInfo.startTime = mLicenseBaseInfo.mIssue;
        // An empty recognized name skips the lookup, so both panels keep their layout state.
        if (!TextUtils.isEmpty(mLicenseBaseInfo.mName))
            getPresenter().getCustomer(mLicenseBaseInfo.mName);
    }

    // Adds the number of years found in the validity period to the issue date
    private String getEndTime(String start, String valid){
        try {
            // Strips every non-digit so only the year count remains; validity text with no digits
            // becomes an empty string, and parseInt then throws.
            Matcher matcher = Pattern.compile("[^0-9]").matcher(valid);
            Date date = TimeUtils.string2Date(start, "yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // For example, a period made of the digit 6 plus unit characters becomes 6, so the end
            // date lands six years after the issue date in the same pattern.
            c.add(Calendar.YEAR, Integer.parseInt(matcher.replaceAll("")));
            String end = TimeUtils.date2String(c.getTime(), "yyyy-MM-dd");
            mLicenseBaseInfo.endTime = end;
            return end;
        }catch (Exception e){
            return "";
        }
    }

    @Override
    protected void setListener() {
        // Each of these keeps one field of mLicenseBaseInfo equal to its EditText; the name field
        // is handled separately below because it also triggers a lookup.
        RxTextView.textChanges(edtNum)
                .subscribe(charSequence -> mLicenseBaseInfo.mNum = charSequence.toString());
        RxTextView.textChanges(edtNation)
                .subscribe(charSequence -> mLicenseBaseInfo.mNation = charSequence.toString());
        RxTextView.textChanges(edtAddr)
                .subscribe(charSequence -> mLicenseBaseInfo.mAddr = charSequence.toString());
        RxTextView.textChanges(edtDrivingType)
                .subscribe(charSequence -> mLicenseBaseInfo.mDrivingType = charSequence.toString());

        // Clicks are ignored until a lookup has stored a customer list; the presenter stores one
        // only when the response is not empty, so the else branch can take element 0.
        ClickView(R.id.tvGoDetail)
                .filter(v -> getPresenter().getCustomerInfos() != null)
                .doOnNext(v -> KeyboardUtils.hideSoftInput(this))
                .subscribe(v -> {
                    // With several matches the user picks one first, and the chosen customer then
                    // goes to the same confirm dialog as the single-match case.
                    if (getPresenter().getCustomerInfos().size() > 1)
                        ChooseCustomerDialog.show(this, getPresenter().getCustomerInfos(),
                                this::showGoDetailRemindDialog);
                    else
                        showGoDetailRemindDialog(getPresenter().getCustomerInfos().get(0));
                });
        // Same selection flow as go-to-detail, but it ends in the cover confirmation that
        // overwrites the chosen customer.
        ClickView(R.id.tvCover)
                .filter(v -> getPresenter().getCustomerInfos() != null)
                .doOnNext(v -> KeyboardUtils.hideSoftInput(this))
                .subscribe(v -> {
                    if (getPresenter().getCustomerInfos().size() > 1)
                        ChooseCustomerDialog.show(this, getPresenter().getCustomerInfos(),
                                this::showCoverRemindDialog);
                    else
                        showCoverRemindDialog(getPresenter().getCustomerInfos().get(0));
                });
        // Opens customer creation seeded with the current, possibly edited, licence info.
        ClickView(R.id.tvAdd)
                .doOnNext(v -> KeyboardUtils.hideSoftInput(this))
                .subscribe(v -> LaunchUtil.launchActivity(this,
                        CustomerCreateActivity.class,
                        CustomerCreateActivity.buildBundle(mLicenseBaseInfo)));

        // Waits until typing pauses for 600 ms before querying, so each keystroke does not start a
        // request. Debounce emits on a background scheduler, so the stream switches back to the
        // main thread before touching views and the presenter.
        RxTextView.textChanges(edtName)
                .debounce(600L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    mLicenseBaseInfo.mName = charSequence.toString();
                    // An empty name shows the no-match panel directly instead of searching.
                    if (TextUtils.isEmpty(charSequence)) {
                        getCustomerFailed();
                        return;
                    }
                    getPresenter().getCustomer(charSequence.toString());
                });

        ClickView(tvSex)
                .doOnNext(v -> KeyboardUtils.hideSoftInput(this))
                .subscribe(v -> BottomChoiceDialog
                        .show(this)
                        .setData(Arrays.asList(getString(R.string.male), getString(R.string.female)), s -> s)
                        .setOnItemSelectListener(o -> {
                            // The chosen label is stored as it is; showCoverRemindDialog later
                            // maps it to 0 only when it equals the literal compared there.
                            mLicenseBaseInfo.mSex = o.toString();
                            tvSex.setText(o.toString());
                        }));

        ClickView(tvBirthday)
                .doOnNext(v -> KeyboardUtils.hideSoftInput(this))
                .subscribe(v -> TimePickerDialogBuild
                        .create(this)
                        .setOnTimeSelectListener(l -> {
                            // The birthday is stored in a different pattern than the other dates,
                            // and the view shows getBirtConvert of it rather than the raw string,
                            // matching initData.
                            String date = TimeUtils.millis2String(l, "yyyy年MM月dd日");
                            mLicenseBaseInfo.mBirt = date;
                            tvBirthday.setText(mLicenseBaseInfo.getBirtConvert());
                })
                .buildDatePicker().show());
        ClickView(tvIssue)
                .doOnNext(v -> KeyboardUtils.hideSoftInput(this))
                .subscribe(v -> TimePickerDialogBuild.create(this)
                        .setOnTimeSelectListener(l -> {
                            String date = TimeUtils.millis2String(l, "yyyy-MM-dd");
                            // Changing the issue date does not recompute tvEnd or endTime; only
                            // the start and end pickers set those.
                            mLicenseBaseInfo.mIssue = date;
                            tvIssue.setText(date);
                        })
                        .buildDatePicker().show());
        ClickView(tvStart)
                .doOnNext(v -> KeyboardUtils.hideSoftInput(this))
                .subscribe(v -> TimePickerDialogBuild.create(this)
                        .setOnTimeSelectListener(l -> {
                            String date = TimeUtils.millis2String(l, "yyyy-MM-dd");
                            mLicenseBaseInfo.startTime = date;
                            tvStart.setText(date);
                        })
                        .buildDatePicker().show());
        ClickView(tvEnd)
                .doOnNext(v -> KeyboardUtils.hideSoftInput(this))
                .subscribe(v -> TimePickerDialogBuild.create(this)
                        .setOnTimeSelectListener(l -> {
                            String date = TimeUtils.millis2String(l, "yyyy-MM-dd");
                            mLicenseBaseInfo.endTime = date;
                            tvEnd.setText(date);
                        })
                        .buildDatePicker().show());

        // After confirmation, posts the current info as a LicenseEvent for a subscriber to apply,
        // then closes this screen.
        ClickView(R.id.tvFill)
                .subscribe(v -> RemindDialog.show(this,
                            new BaseDialog.DialogContent().setContent("是否覆盖？"))
                    .setOnDialogRightListener(() -> {
                        EventBus.getDefault().post(new LicenseEvent(mLicenseBaseInfo));
                        finish();
                    }));
    }

    /**
     * Confirms the match by showing its name, plate and mobile; the right button opens that
     * customer's detail screen by id.
     */
    private void showGoDetailRemindDialog(CustomerInfo info){
        ToCustomerRemindDialog.show(this,
                new BaseDialog.DialogContent("取消", "确定")
                        .setContent("姓名:"+info.mName+"\n车牌:"+info.mCarCode+"\n手机:"+info.mMobile))
                .setOnDialogRightListener(() -> LaunchUtil.launchActivity(this,
                        CustomerShowInfoActivity.class,
                        CustomerShowInfoActivity.buildBundle(info.mId)));
    }

    /**
     * On confirm, shows a loading dialog and asks the presenter to upload the licence image and
     * overwrite the customer; the presenter's success callback closes the dialog before
     * replaceSuccess runs.
     */
    private void showCoverRemindDialog(CustomerInfo info){
        CoverRemindDialog.show(this,
                new BaseDialog.DialogContent("取消", "确定")
                        .setContent("姓名:"+info.mName+"\n车牌:"+info.mCarCode+"\n手机:"+info.mMobile))
                .setOnDialogRightListener(() -> {
                    showLoadingDialog();
                    // Sex is sent as 0 when mSex equals the literal compared here and as 1 for
                    // anything else; the birthday is sent in its converted form.
                    getPresenter().replaceCustomer(info.mId,
                            mLicenseBaseInfo.mName,
                            mLicenseBaseInfo.mAddr,
                            mLicenseBaseInfo.mSex.equals("男") ? 0 : 1,
                            mLicenseBaseInfo.getBirtConvert(),
                            mLicenseBaseInfo.mNum,
                            mLicenseBaseInfo.getImagePath());
                });
    }

    /**
     * Called by the presenter when the lookup returns a non-empty list.
     */
    public void getCustomerSuccess(){
        if (mIsFromEdit)
            return;
        llExist.setVisibility(View.VISIBLE);
        llNone.setVisibility(View.GONE);
    }

    public void getCustomerFailed(){
        if (mIsFromEdit)
            return;
        llNone.setVisibility(View.VISIBLE);
        llExist.setVisibility(View.GONE);
    }

    /**
     * The server message is always toasted; only a successful response moves on to the replaced
     * customer's detail screen and closes this one.
     */
    public void replaceSuccess(Response response, int customerId){
        ToastUtil.showToast(response.msg);
        if (response.isSuccess()) {
            LaunchUtil.launchActivity(this,
                    CustomerShowInfoActivity.class,
                    CustomerShowInfoActivity.buildBundle(customerId));
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_license_video_result;
    }
}
