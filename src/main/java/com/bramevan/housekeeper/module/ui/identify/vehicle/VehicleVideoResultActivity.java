/*
 * Shows the result of a vehicle licence recognition: the photo and each recognized field go into
 * editable views, and edits are written straight back into the VehicleBaseInfo passed in the
 * launch bundle. Whenever the plate is non-empty, the presenter is asked to look up a customer by
 * it, and the presenter's answer switches between the "exists" and "none" panels and sets the
 * customer that the detail and cover actions work on. From here the user can open the matched
 * customer, overwrite that customer's vehicle through the presenter, create a new customer from
 * these fields, or, when opened from an edit screen, post the data back over EventBus. getExtra
 * must run before initView, initData and setListener, since all of them read the fields it sets.
 */
package com.bramevan.housekeeper.module.ui.identify.vehicle;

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
import com.bramevan.housekeeper.data.event.VehicleEvent;
import com.bramevan.housekeeper.data.model.CustomerInfo;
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
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(VehicleVideoResultPresenter.class)
public class VehicleVideoResultActivity extends BaseSoftActivity<VehicleVideoResultPresenter> {

    /**
     * The single record behind every view: the text-change subscriptions and date pickers change
     * it in place, and this same object is passed to customer creation, the cover request and the
     * posted event.
     */
    private VehicleBaseInfo mVehicleBaseInfo;

    private ImageView ivPreview;
    private EditText edtCarCode;
    private EditText edtType;
    private EditText edtUserName;
    private EditText edtAddr;
    private EditText edtUseCharacte;
    private EditText edtMode;
    private EditText edtVin;
    private EditText edtEnginePN;
    private TextView tvRegisterDate;

    private LinearLayout llExist;
    private LinearLayout llNone;
    private TextView tvIssueDate;

    /**
     * True when launched from an edit screen; it shows the fill bar and makes getCustomerSuccess
     * and getCustomerFailed leave both panels untouched.
     */
    private boolean mIsFromEdit;
    /**
     * Writes the two keys "data" and "isFromEdit" that getExtra reads back; the record goes in as
     * a Serializable.
     */
    public static Bundle buildBundle(VehicleBaseInfo baseInfo, boolean isFromEdit){
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",baseInfo);
        bundle.putBoolean("isFromEdit",isFromEdit);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mVehicleBaseInfo= (VehicleBaseInfo) getIntent().getSerializableExtra("data");
        // A missing flag defaults to false, which is treated as a normal result screen.
        mIsFromEdit=getIntent().getBooleanExtra("isFromEdit",false);
        // Dereferences the record at once, so launching without a "data" extra fails here with a
        // NullPointerException.
        LogUtil.d(mVehicleBaseInfo.getVehicleText());
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class).setTitle("识别结果");
    }

    @Override
    protected void initView() {

        ivPreview= (ImageView) findView(R.id.ivPreview);
        edtCarCode= (EditText) findView(R.id.edtCarCode);
        edtType= (EditText) findView(R.id.edtType);
        edtUserName= (EditText) findView(R.id.edtUserName);
        edtAddr= (EditText) findView(R.id.edtAddr);
        edtUseCharacte= (EditText)findView(R.id.edtUseCharacte);
        edtMode=(EditText)findView(R.id.edtMode);
        edtVin=(EditText)findView(R.id.edtVin);
        edtEnginePN=(EditText)findView(R.id.edtEnginePN);
        tvRegisterDate= (TextView) findView(R.id.tvRegisterDate);
        tvIssueDate= (TextView) findView(R.id.tvIssueDate);
        llExist= (LinearLayout) findView(R.id.llExist);
        llNone= (LinearLayout) findView(R.id.llNone);

        //显示或隐藏覆盖栏
        findView(R.id.llFill).setVisibility(mIsFromEdit?View.VISIBLE:View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vehicle_video_result;
    }

    @Override
    protected void initData() {
        // Both disk and memory caching are off, so the image is read from its path every time; the
        // default image shows while loading and on error.
        Glide.with(this).load(mVehicleBaseInfo.getImagePath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).placeholder(R.drawable.defaut_image).error(R.drawable.defaut_image)
                .into(ivPreview);
        edtCarCode.setText(mVehicleBaseInfo.mCardNo);
        edtType.setText(mVehicleBaseInfo.mVehicleType);
        edtUserName.setText(mVehicleBaseInfo.mName);
        edtAddr.setText(mVehicleBaseInfo.mAddr);
        edtUseCharacte.setText(mVehicleBaseInfo.mUseCharacte);
        edtMode.setText(mVehicleBaseInfo.mModel);
        edtVin.setText(mVehicleBaseInfo.mVin);
        edtEnginePN.setText(mVehicleBaseInfo.mEnginePN);
        tvRegisterDate.setText(mVehicleBaseInfo.getRegisterDateConvert());
        tvIssueDate.setText(mVehicleBaseInfo.getIssueDate());
        // A lookup is made only when recognition produced a plate; with no plate neither panel is
        // changed here.
        if(!TextUtils.isEmpty(mVehicleBaseInfo.mCardNo))
        getPresenter().getCustomer(mVehicleBaseInfo.mCardNo);

    }

    @Override
    protected void setListener() {
        // Each subscription copies its field's text into the matching record field on every
        // change, and RxTextView.textChanges also emits the current text on subscribe, so the
        // record follows what is on screen.
        RxTextView.textChanges(edtType).subscribe(charSequence -> mVehicleBaseInfo.mVehicleType=charSequence.toString());
        RxTextView.textChanges(edtUserName).subscribe(charSequence -> mVehicleBaseInfo.mName=charSequence.toString());
        RxTextView.textChanges(edtAddr).subscribe(charSequence -> mVehicleBaseInfo.mAddr=charSequence.toString());
        RxTextView.textChanges(edtUseCharacte).subscribe(charSequence -> mVehicleBaseInfo.mUseCharacte=charSequence.toString());
        RxTextView.textChanges(edtMode).subscribe(charSequence -> mVehicleBaseInfo.mModel=charSequence.toString());
        RxTextView.textChanges(edtVin).subscribe(charSequence -> mVehicleBaseInfo.mVin=charSequence.toString());
        RxTextView.textChanges(edtEnginePN).subscribe(charSequence -> mVehicleBaseInfo.mEnginePN=charSequence.toString());

        // Clicks are dropped until a lookup has stored a customer, so the dialog always has a
        // match to show.
        ClickView(R.id.tvGoDetail).filter(aVoid -> getPresenter().getCustomerInfo()!=null)
                .subscribe(aVoid -> {
                    CustomerInfo info=getPresenter().getCustomerInfo();
                    ToCustomerRemindDialog.show(this,new BaseDialog.DialogContent("取消","确定")
                            .setContent("姓名:"+info.mName+"\n车牌:"+info.mCarCode+"\n手机:"+info.mMobile))
                            .setOnDialogRightListener(
                                    () -> LaunchUtil.launchActivity(this,CustomerShowInfoActivity.class,
                                            CustomerShowInfoActivity.buildBundle(getPresenter().getCustomerInfo().mId))
                            );
                });


        ClickView(R.id.tvCover).subscribe(aVoid -> showCoverRemind(getPresenter().getCustomerInfo()));


        ClickView(R.id.tvAdd).subscribe(aVoid -> {
            // Hands the edited record to customer creation and closes this screen so that back
            // does not return to it.
            LaunchUtil.launchActivity(this,CustomerCreateActivity.class,CustomerCreateActivity.buildBundle(mVehicleBaseInfo));
            finish();
        });

        // The plate is debounced by 600 ms, so typing five characters in quick succession sends
        // one lookup for the full text. Because debounce emits on a background scheduler, the
        // result is moved to the main thread before views are touched.
        RxTextView.textChanges(edtCarCode).debounce(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    mVehicleBaseInfo.mCardNo=charSequence.toString();
                    // Clearing the plate shows the "none" panel directly instead of sending a
                    // lookup with an empty keyword.
                    if(TextUtils.isEmpty(charSequence))
                    {
                        getCustomerFailed();
                        return;
                    }
                    getPresenter().getCustomer(charSequence.toString());
                });


        //注册日期
        ClickView(tvRegisterDate)
                .doOnNext(aVoid -> KeyboardUtils.hideSoftInput(VehicleVideoResultActivity.this))
                .subscribe(aVoid -> TimePickerDialogBuild.create(VehicleVideoResultActivity.this)
                .setOnTimeSelectListener(timeMillis -> {
                    // The picked time is stored as an eight-digit year-month-day string, and the
                    // label shows getRegisterDateConvert's form of it rather than the raw string.
                    String date=TimeUtils.millis2String(timeMillis,"yyyyMMdd");
                    mVehicleBaseInfo.mRegisterDate=date;
                    tvRegisterDate.setText(mVehicleBaseInfo.getRegisterDateConvert());
                }).buildDatePicker().show());

        ClickView(tvIssueDate)
                .doOnNext(aVoid -> KeyboardUtils.hideSoftInput(VehicleVideoResultActivity.this))
                .subscribe(aVoid -> TimePickerDialogBuild.create(VehicleVideoResultActivity.this)
                        .setOnTimeSelectListener(timeMillis -> {
                            String date=TimeUtils.millis2String(timeMillis,"yyyyMMdd");
                            mVehicleBaseInfo.mIssueDate=date;
                            // The label shows getIssueDate's form of the stored eight-digit
                            // string.
                            tvIssueDate.setText(mVehicleBaseInfo.getIssueDate());
                        }).buildDatePicker().show());



        ClickView(R.id.tvFill).subscribe(aVoid -> RemindDialog.show(this,new BaseDialog.DialogContent().setContent("是否覆盖？"))
                .setOnDialogRightListener(() -> {
                    // On confirmation, the whole edited record is posted as a VehicleEvent on the
                    // default EventBus and this screen closes, leaving the overwrite to whoever
                    // receives the event.
                    EventBus.getDefault().post(new VehicleEvent(mVehicleBaseInfo));
                    finish();
                }));

    }

    /**
     * Asks the user to confirm overwriting the matched customer's vehicle. On confirm it shows a
     * loading dialog and sends the current record values; the presenter closes that dialog and
     * calls replaceSuccess. The photo is sent as a local path, which the presenter uploads first.
     */
    private void showCoverRemind(CustomerInfo customerInfo){
        CoverRemindDialog.show(this,new BaseDialog.DialogContent("取消","确定")
                .setContent("姓名:"+customerInfo.mName+"\n车牌:"+customerInfo.mCarCode+"\n手机:"+customerInfo.mMobile))
                .setOnDialogRightListener(() -> {
                    showLoadingDialog();
                    getPresenter().replaceCustomerCar(customerInfo.mId,
                            mVehicleBaseInfo.mCardNo,
                            mVehicleBaseInfo.mAddr,
                            mVehicleBaseInfo.mName,
                            mVehicleBaseInfo.mModel,
                            mVehicleBaseInfo.mVin,
                            mVehicleBaseInfo.mEnginePN,
                            mVehicleBaseInfo.getRegisterDateConvert(),
                            mVehicleBaseInfo.getImagePath());
                });

    }


    /**
     * 如果为 编辑页证件包含车牌证的客人 不显示
     */
    public void getCustomerSuccess(){
        if(mIsFromEdit) return;
        // The two panels are kept mutually exclusive: one is visible and the other gone.
        llExist.setVisibility(View.VISIBLE);
        llNone.setVisibility(View.GONE);

    }

    public void getCustomerFailed(){
        if(mIsFromEdit) return;
        llNone.setVisibility(View.VISIBLE);
        llExist.setVisibility(View.GONE);
    }


    /**
     * The server message is shown either way; only a successful response opens the detail of the
     * customer whose vehicle was replaced and closes this screen.
     */
    public void replaceSuccess(Response response,int id){
        ToastUtil.showToast(response.msg);
        if(response.isSuccess()){
            LaunchUtil.launchActivity(this,CustomerShowInfoActivity.class,CustomerShowInfoActivity.buildBundle(id));
            finish();
        }
    }
}
