/*
 * Runs the vehicle check form of the reception flow, where a customer is picked, mileage, fuel
 * level, remarks, wash and old-part choices and a signature are entered, and the bill is checked
 * or saved. Every edit is pushed at once into ReceptionPresenter, which holds the bill and
 * customer as shared state; the screen reads that state back in onResume and when a sticky
 * PendingOrderEvent arrives. Child screens for customer search, signing and remarks return through
 * onActivityResult under request codes 1, 2 and 3. Launch extras can reset the form through
 * ReceptionManager or open ReceptionBillActivity straight away for a given customer.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.event.PendingOrderEvent;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.BillFileBean;
import com.bramevan.housekeeper.data.model.BillInfo;
import com.bramevan.housekeeper.data.model.OldPart;
import com.bramevan.housekeeper.data.model.PendingOrder;
import com.bramevan.housekeeper.data.model.WashCondition;
import com.bramevan.housekeeper.module.dialog.PendingOrderDialog;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.dialog.SimplePopWindowUtils;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MainActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.chat.ChatActivity;
import com.bramevan.housekeeper.module.ui.chat.ChatUtils;
import com.bramevan.housekeeper.module.ui.chat.MediaUtil;
import com.bramevan.housekeeper.module.ui.customer.CustomerPayRecordActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.bramevan.housekeeper.module.ui.identify.RecognizeActivity;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.bramevan.housekeeper.utils.SoftKeyBoardListener;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseSoftActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.InputFilterMinMax;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(ReceptionPresenter.class)
public class ReceptionActivity extends BaseSoftActivity<ReceptionPresenter> {
    private static final String KEY_INIT = "keyInit";

    /**
     * Builds the extras that decide whether the form is reset; getExtra reads a missing flag as
     * true, onNewIntent reads it as false.
     */
    public static Bundle buildBundle(boolean isInit){
        return new Intent().putExtra(KEY_INIT, isInit).getExtras();
    }

    protected static final String KEY_CUSTOMER_INFO = "keyCustomerInfo";
    /**
     * Builds extras carrying a customer; on arrival the activity stores that customer and opens
     * ReceptionBillActivity for it.
     */
    public static Bundle buildBundle(BillCustomerInfo customerInfo){
        return new Intent().putExtra(KEY_CUSTOMER_INFO, customerInfo).getExtras();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The default of true means a plain launch with no extras resets the form. Writing false
        // back into the activity's own intent makes any later read of that same intent skip the
        // reset, so the entered data is kept.
        if (getIntent().getBooleanExtra(KEY_INIT, true)){
            initialCheckOrder();
            getIntent().putExtra(KEY_INIT, false);
        }
        BillCustomerInfo customerInfo = (BillCustomerInfo) getIntent().getSerializableExtra(KEY_CUSTOMER_INFO);
        if (customerInfo != null){
            // The customer goes into the presenter before ReceptionBillActivity starts, so the
            // form still holds that customer when the user comes back.
            getPresenter().setBillCustomerInfo(customerInfo);
            LaunchUtil.launchActivity(this, ReceptionBillActivity.class, ReceptionBillActivity.buildBundle(customerInfo, true));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Here the default is false, so reusing a running instance keeps its data unless the
        // caller asked for a reset explicitly.
        if (intent.getBooleanExtra(KEY_INIT, false)){
            initialCheckOrder();
        }
        BillCustomerInfo customerInfo = (BillCustomerInfo) intent.getSerializableExtra(KEY_CUSTOMER_INFO);
        if (customerInfo != null){
            // Unlike getExtra, this goes through showBillCustomerInfo, which also switches the
            // customer panels, because the views already exist at this point.
            showBillCustomerInfo(customerInfo);
            LaunchUtil.launchActivity(this, ReceptionBillActivity.class, ReceptionBillActivity.buildBundle(customerInfo, true));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes from the presenter every time the screen comes back, so changes made in child
        // screens such as pending orders or surface checks appear. The bill detail is drawn before
        // the customer panel.
        showPendingOrderDetail(getPresenter().getBillInfo());
        showBillCustomerInfo(getPresenter().getBillCustomerInfo());
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        // The right-hand menu drops down 380 percent-width units to the left of the icon. Its
        // customer entries do nothing until a customer is chosen.
        builder.config(ImageTitleBar.class)
                .setTitle("车辆检查单")
                .setRightImage(R.drawable.ic_reception_menu)
                .setOnRightClickListener(view -> SimplePopWindowUtils.getReceptionRightMenu(this,
                        new SimplePopWindowUtils.OnReceptionMenuClickListener() {
                            @Override
                            public void pendingOrder() {
                                LaunchUtil.launchActivity(ReceptionActivity.this, ReceptionPendingOrderActivity.class);
                            }

                            @Override
                            public void settledOrder() {
                                LaunchUtil.launchActivity(ReceptionActivity.this, ReceptionSettledActivity.class);
                            }

                            @Override
                            public void consumeRecord() {
                                // Without a chosen customer the tap is ignored silently, because
                                // the pay record needs both the customer ID and the frame number.
                                BillCustomerInfo customerInfo = getPresenter().getBillCustomerInfo();
                                if (customerInfo != null) {
                                    LaunchUtil.launchActivity(ReceptionActivity.this, CustomerPayRecordActivity.class,
                                            CustomerPayRecordActivity.buildBundle(customerInfo.mCustomerID, customerInfo.mFrameNumber));
                                }
                            }

                            @Override
                            public void customerDetail() {
                                BillCustomerInfo customerInfo = getPresenter().getBillCustomerInfo();
                                if (customerInfo == null) {
                                    return;
                                }
                                LaunchUtil.launchActivity(ReceptionActivity.this, CustomerShowInfoActivity.class,
                                        CustomerShowInfoActivity.buildBundle(customerInfo.mCustomerID));
                            }

                            @Override
                            public void home() {
                                // CLEAR_TOP brings back the existing MainActivity instead of
                                // stacking a new one, and finish closes this form as well.
                                LaunchUtil.launchActivityWithFlag(ReceptionActivity.this, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                                finish();
                            }
                        }).showAsDropDown(view, -AutoUtils.getPercentWidthSize(380), 0));

    }

    protected NestedScrollView nestSv;
    protected ViewGroup llCustomerNone;
    protected ViewGroup llCustomerHave;

    protected EditText edtMileage;
    protected SeekBar skOil;
    protected EditText edtOilNum;
    protected TextView tvFull;
    protected TextView tvEmpty;
    protected TextView tvRemark;
    protected TextView tvWashRequire;
    protected TextView tvOldDeal;
    protected RecyclerView rvVoiceView;
    protected TextView tvUnit;

    protected EditText edtRemarkContent;

    protected TextView tvWechat;
    protected TextView tvMobile;
    protected ImageView ivSign;

    protected  TextView tvCountText;
    protected TextView tvReport;

    protected TextView tvSearch;
    protected ImageView ivScan2;
    protected ImageView ivSearch;

    /**
     * Request codes for the customer search (1), signature (2) and remark (3) screens. They are
     * set in the constructor, but the launch calls and onActivityResult use the literal numbers,
     * so those numbers must stay in step with these fields.
     */
    protected final int REQUEST_CODE_CUSTOMER;
    protected final int REQUEST_CODE_SIGN;
    protected final int REQUEST_CODE_REMARK;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception;
    }

    public ReceptionActivity() {
        REQUEST_CODE_CUSTOMER = 1;
        REQUEST_CODE_SIGN = 2;
        REQUEST_CODE_REMARK = 3;
    }

    @Override
    protected void initView() {
        nestSv = findView(R.id.nestSv);
        llCustomerNone = findView(R.id.llCustomerNone);
        llCustomerHave = findView(R.id.llCustomerHave);
        edtMileage = findView(R.id.edtMileage);
        skOil = findView(R.id.skOil);
        edtOilNum = findView(R.id.edtOilNum);
        tvFull = findView(R.id.tvFull);
        tvEmpty = findView(R.id.tvEmpty);
        tvRemark = findView(R.id.tvRemark);
        tvWashRequire = findView(R.id.tvWashRequire);
        tvOldDeal = findView(R.id.tvOldDeal);
        tvUnit = findView(R.id.tvUnit);
        rvVoiceView = findView(R.id.rvVoiceView);
        edtRemarkContent = findView(R.id.edtRemarkContent);
        tvWechat =  findView(R.id.tvWechat);
        tvMobile = findView(R.id.tvMobile);
        ivSign = findView(R.id.ivSign);
        tvCountText = findView(R.id.tvCountText);
        tvReport = findView(R.id.tvReport);
        tvSearch = findView(R.id.tvSearch);
        ivScan2 = findView(R.id.ivScan2);
        ivSearch = findView(R.id.ivSearch);

        // Keeps typed fuel values within 0 to 100, the range used by the seek bar and by the Full
        // and Empty shortcuts.
        edtOilNum.setFilters(new InputFilter[]{new InputFilterMinMax(0,100)});
        //无查看检查报告权限不显示
        boolean hasModulePermission = PermissionManager.getInstance().hasModulePermission(MenuEnum.CHECK_REPORT);
        // The report entry and its divider are shown or hidden together, so the layout shows no
        // stray line when the module permission is missing.
        tvReport.setVisibility(hasModulePermission ? View.VISIBLE : View.GONE);
        findView(R.id.reportDivider).setVisibility(hasModulePermission ? View.VISIBLE : View.GONE);

        tvUnit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure with nested scrolling turned off lets the voice list grow to its full
        // height inside the NestedScrollView instead of scrolling on its own.
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvVoiceView.setLayoutManager(linearLayoutManager);
        rvVoiceView.setHasFixedSize(true);
        rvVoiceView.setNestedScrollingEnabled(false);
        rvVoiceView.setLayoutManager(linearLayoutManager);

        //列表项底部间距
        rvVoiceView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a bottom gap of 20 percent-height units under every voice item, the last
                // one included.
                outRect.bottom = AutoUtils.getPercentHeightSize(20);
            }
        });
    }

    @Override
    protected void initData() {
        // A customer may already be in the presenter, for example set by getExtra before this
        // runs, so the panel is drawn right away.
        if (getPresenter().getBillCustomerInfo() != null) {
            showBillCustomerInfo(getPresenter().getBillCustomerInfo());
        }
        getPresenter().initReceptionPermission();
        // The adapter is bound straight to the presenter's voice file list. Code that adds or
        // removes recordings must call notifyDataSetChanged, as showPendingOrderDetail and the
        // remark result do.
        rvVoiceView.setAdapter(new CommonAdapter<BillFileBean>(this, R.layout.item_remark_voice, getPresenter().getVoiceFileBeen()) {
            @Override
            protected void convert(ViewHolder holder, BillFileBean item, int position) {
                holder.setText(R.id.tvName, item.mName);
                holder.setText(R.id.tvTime, item.mCreatetime);
                TextView tvDuration = (TextView) holder.getView(R.id.tvDuration);
                ImageView ivLogo = (ImageView) holder.getView(R.id.ivLogo);
                // Each bind loads the voice file only to read its duration. The subscription is
                // tied to DESTROY, not to the row, so a recycled row can receive a late duration
                // from its earlier item.
                item.loadVoice()
                        .compose(ReceptionActivity.this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(filePath -> {
                            String time = ChatUtils.formatTime(MediaUtil.getInstance().getDuration(filePath));
                            if (tvDuration != null) {
                                tvDuration.setText(time);
                            }
                        }, ReceptionActivity.this::showError);

                holder.getConvertView().setOnClickListener(v -> {
                    // A tap loads the file again before playing. The completion listener set on
                    // the shared MediaUtil is replaced on each tap, so only the row tapped last
                    // gets its pulse animation cleared when playback ends.
                    item.loadVoice()
                            .compose(ReceptionActivity.this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(filePath -> {
                                MediaUtil.getInstance().setEventListener(() -> {
                                    ivLogo.clearAnimation();
                                });
                                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.reception_voice_scale);
                                ivLogo.startAnimation(animation);
                                MediaUtil.getInstance().play(filePath);
                            }, ReceptionActivity.this::showError);
                });
            }
        });
    }

    protected void initialCheckOrder() {
        // Called in this class only when the init extra is true, from getExtra or onNewIntent.
        ReceptionManager.getInstance().newInstance();
    }

    @Override
    protected void setListener() {
        RxTextView.textChanges(edtMileage)
                .skip(1)
                .subscribe(sequence -> {
                    try {
                        // The presenter always receives kilometres. With the unit at "mi", an
                        // entry of 100 is stored as round(100 × 1.609344) = 161. Empty or
                        // non-numeric text stores 0, which the check-record button treats as "no
                        // mileage".
                        int mileage = Integer.parseInt(sequence.toString());
                        if(!tvUnit.getText().toString().equals("KM")){
                            mileage =(int)Math.round(mileage*1.609344);
                        }
                        getPresenter().setMileage(mileage);
                    } catch (Exception e) {
                        getPresenter().setMileage(0);
                    }
                });


        RxTextView.textChanges(edtRemarkContent)
                .skip(1)
                .subscribe(sequence -> {
                    getPresenter().setRemark(sequence.toString());
                    // Shows the character count against the 200 limit, e.g. "(37/200)". The limit
                    // itself is not enforced here.
                    tvCountText.setText("("+ sequence.toString().length() + "/200)");
                });

        ClickView(tvSearch)
                .subscribe(o -> LaunchUtil.launchActivity(this, CustomerQueryActivity.class,
                        CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), 1));

        skOil.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change reaches the presenter, whether it comes from a drag, from typing or
                // from the Full and Empty shortcuts. Only drags are mirrored back into the text
                // box.
                getPresenter().setOil(progress);
                if (fromUser) {
                    // Moving focus to the seek bar takes it away from edtOilNum during a drag, so
                    // the text set next is not treated as the user's typing.
                    skOil.setFocusable(true);
                    skOil.requestFocus();
                    skOil.setFocusableInTouchMode(true);
                    // setProgress calls made from the text watcher arrive here with fromUser
                    // false, which stops the seek bar and the text box from updating each other in
                    // a loop.
                    edtOilNum.setText(Integer.toString(progress).trim());
                    edtOilNum.setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // skip(1) drops the first value sent on subscribe, so only real edits move the seek bar;
        // empty or bad text gives 0.
        RxTextView.textChanges(edtOilNum)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    try {
                        skOil.setProgress(Integer.parseInt(s.toString()));
                    } catch (Exception e) {
                        skOil.setProgress(0);
                    }
                });

        // Programmatic setProgress reports fromUser as false, so Empty and Full change the
        // presenter's oil value and the bar but leave the number in edtOilNum as it was.
        ClickView(tvEmpty)
                .subscribe(o -> skOil.setProgress(0));

        ClickView(tvFull)
                .subscribe(o -> skOil.setProgress(100));

        // Recording permission is requested before the remark screen opens, since that screen
        // records voice notes. The current text is handed over so it can be edited further there,
        // and the result comes back under code 3.
        ClickView(tvRemark)
                .compose(new RxPermissions(this).ensure(Manifest.permission.RECORD_AUDIO))
                .subscribe(granted -> {
                    if (granted) {
                        LaunchUtil.launchActivity(this, ReceptionRemarkActivity.class,
                                ReceptionRemarkActivity.buildBundle(edtRemarkContent.getText().toString()), 3);
                    } else {
                        DialogUtil.showPermissionDialog(this, "录音");
                    }
                });

        ClickView(tvWashRequire)
                .subscribe(o -> getPresenter().requestWashConditions());

        ClickView(tvOldDeal)
                .subscribe(o -> getPresenter().requestOldParts());

        ClickView(R.id.tvAppearCheck)
                .subscribe(o -> LaunchUtil.launchActivity(this, ReceptionSurfaceActivity.class));

        //检查报告
        ClickView(tvReport)
                .subscribe(o -> LaunchUtil.launchActivity(this, ReceptionReportActivity.class));

        ClickView(tvUnit)
                .subscribe(o -> {
                    // The unit label is switched before the mileage text is rewritten. The mileage
                    // watcher reads the label, so it has to see the new unit. For example, 160 KM
                    // switches to round(160 / 1.609344) = 99 mi, and the watcher then stores
                    // round(99 × 1.609344) = 159 km.
                    if (tvUnit.getText().toString().equals("KM")) {
                        tvUnit.setText("mi");
                        String s = edtMileage.getText().toString();
                        // Nothing needs converting when the box is empty, but the label has
                        // already been switched.
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        edtMileage.setText(String.valueOf((int)Math.round(Integer.parseInt(s) / 1.609344)));
                        // Moves the cursor to the end, because setText would otherwise place it at
                        // the start.
                        edtMileage.setSelection(edtMileage.getText().length());

                    } else {
                        tvUnit.setText("KM");
                        String s = edtMileage.getText().toString();
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        edtMileage.setText(String.valueOf((int)Math.round(Integer.parseInt(s) * 1.609344)));
                        edtMileage.setSelection(edtMileage.getText().length());
                    }
                });

        ClickView(R.id.btnBill)
                .subscribe(o -> getPresenter().checkInput());

        ClickView(R.id.btnSign)
                .subscribe(o -> LaunchUtil.launchActivity(this, ReceptionSignActivity.class, null, 2));

        ClickView(R.id.btnSave)
                .subscribe(o -> getPresenter().saveBillInfo());

        // The order is: edit rights, then camera and storage permission, then the SCAN module
        // permission. A form with a locked customer never shows the permission prompt. ivScan2
        // repeats the same chain.
        ClickView(R.id.ivScan)
                .filter(o -> getPresenter().canEditCustomer())
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    if (granted) {
                        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN)) {
                            ToastUtil.showToast("请联系客户经理开通此功能");
                            return;
                        }
                        LaunchUtil.launchActivity(this, RecognizeActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(ReceptionActivity.this, "相机或存储");
                    }
                });

        ClickView(R.id.ivScan2)
                .filter(o -> getPresenter().canEditCustomer())
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    if (granted) {
                        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN)) {
                            ToastUtil.showToast("请联系客户经理开通此功能");
                            return;
                        }
                        LaunchUtil.launchActivity(this, RecognizeActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(ReceptionActivity.this, "相机或存储");
                    }
                });

        ClickView(R.id.ivSearch)
                .filter(o -> getPresenter().canEditCustomer())
                .subscribe(o -> LaunchUtil.launchActivity(ReceptionActivity.this, CustomerQueryActivity.class,
                        CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), 1));

        ClickView(tvMobile)
                .filter(o -> getPresenter().getBillCustomerInfo() != null)
                .compose(new RxPermissions(this).ensure(Manifest.permission.CALL_PHONE))
                .subscribe(granted -> {
                    if (granted) {
                        DialogUtil.showCallPhoneDialog(this, getPresenter().getBillCustomerInfo().mMobile);
                    } else {
                        DialogUtil.showPermissionDialog(this, "电话");
                    }
                });

        ClickView(tvWechat)
                .filter(o -> getPresenter().getBillCustomerInfo() != null)
                .subscribe(o -> {
                    // Chat needs a bound WeChat nickname. A customer with only a name shows a
                    // toast instead.
                    if (TextUtils.isEmpty(getPresenter().getBillCustomerInfo().mNickName)) {
                        ToastUtil.showToast("暂未绑定微信");
                        return;
                    }
                    LaunchUtil.launchActivity(this, ChatActivity.class,
                            ChatActivity.buildBundle(0, getPresenter().getConversation()));
                });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Scrolls only when the remark box caused the keyboard to open, bringing the top
                // of its container into view above the keyboard.
                if (edtRemarkContent.isFocused()){
                    nestSv.scrollTo(0, ((ViewGroup) edtRemarkContent.getParent()).getTop());
                }
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });

        ClickView(R.id.tvCheck)
                .filter(o -> {
                    if (getPresenter().getBillCustomerInfo() == null) {
                        showCustomerNoneRemind();
                        return false;
                    }
                    return true;
                })
                .filter(o -> {
                    if (getPresenter().getBillInfo().mThemileage == 0){
                        ToastUtil.showToast("请输入里程");
                        return false;
                    }
                    return true;
                })
                .subscribe(o -> LaunchUtil.launchActivity(this, ReceptionMaintainRecordActivity.class,
                        ReceptionMaintainRecordActivity.buildBundle(getPresenter().getBillCustomerInfo().mCustomerID
                                , getPresenter().getBillInfo().mThemileage, getPresenter().getBillCustomerInfo().mCarModelID)));

        ClickView(R.id.tvHelp)
                .subscribe(o -> HelpVideoActivity.start(this, MenuEnum.RECEPTION));
    }

    //检查单中未选择客户的提示
    public void showCustomerNoneRemind(){
        // The left button sends the user to customer search with request code 1, so a choice made
        // there comes back through onActivityResult.
        RemindDialog.show(this, new BaseDialog.DialogContent("选择客户", "返回")
                .setContent("请选择客户后再进行保存"))
                .setOnDialogLeftListener(() -> LaunchUtil.launchActivity(this, CustomerQueryActivity.class,
                        CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), 1));
    }

    public void showPendingOrderDetail(BillInfo billInfo) {
        if (billInfo != null) {
            // The stored mileage is in kilometres and is shown in the unit currently selected.
            // Zero shows an empty box. Setting this text fires the mileage watcher, which writes
            // the value back to the presenter after converting it.
            edtMileage.setText(billInfo.mThemileage == 0 ? "" : (tvUnit.getText().equals("mi") ? String.valueOf((int)Math.round(billInfo.mThemileage / 1.609344)) : String.valueOf(billInfo.mThemileage)));
            String progress = null;
            // The fuel field may carry a percent sign: "75%" gives 75, "80" gives 80, and an empty
            // or null value gives 0.
            if (!TextUtils.isEmpty(billInfo.mOiltable) && billInfo.mOiltable.indexOf("%") >= 0) {
                progress = billInfo.mOiltable.split("%")[0];
            } else if (!TextUtils.isEmpty(billInfo.mOiltable)) {
                progress = billInfo.mOiltable;
            }
            skOil.setProgress(TextUtils.isEmpty(progress) ? 0 : Integer.parseInt(progress));

            tvWashRequire.setText(billInfo.mCarwashtypeName);
            tvOldDeal.setText(billInfo.mmOldpartsName);

            edtRemarkContent.setText(billInfo.mRemark);
            // The voice list is shared with the presenter, so a loaded order's recordings only
            // appear after this refresh.
            rvVoiceView.getAdapter().notifyDataSetChanged();

            // 显示签名
            String filePath = getPresenter().getSignFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                UiUtil.setImage(ivSign, filePath);
                ivSign.setVisibility(View.VISIBLE);
            } else {
                ivSign.setVisibility(View.GONE);
            }

            // 读取缓存的老件处理及洗车要求
            if (billInfo.mOldparts == 0 && billInfo.mCarwashtype == 0) {
                getPresenter().initChoiceData();

            }
        }
    }

    public void showOldPartsDialog(List<OldPart> oldParts) {
        // The names are mapped in the same order as the input list, so the selected index i picks
        // out both the label and the matching OldPart object.
        Observable.from(oldParts)
                .map(oldPart -> oldPart.mName)
                .toList()
                .subscribe(list -> SimplePopWindowUtils.getSimpleSelector(ReceptionActivity.this
                            , 514, list, -1, i -> {
                                tvOldDeal.setText(list.get(i));
                                getPresenter().setOldParts(oldParts.get(i));
                            })
                        .showAsDropDown(tvOldDeal , 0, AutoUtils.getPercentHeightSize(-83)));

    }

    public void showWashConditionDialog(List<WashCondition> washConditions) {
        // Same index pairing as the old-parts selector: list.get(i) is the label and
        // washConditions.get(i) is the object stored in the presenter.
        Observable.from(washConditions)
                .map(washCondition -> washCondition.mName)
                .toList()
                .subscribe(list -> SimplePopWindowUtils.getSimpleSelector(ReceptionActivity.this
                            , 514, list, -1, i -> {
                                tvWashRequire.setText(list.get(i));
                                getPresenter().setCarWashType(washConditions.get(i));
                            })
                        .showAsDropDown(tvWashRequire, 0, AutoUtils.getPercentHeightSize(-83)));

    }

    public void showBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        // A null customer shows the "no customer" panel and also clears the presenter's customer,
        // since the setter runs before the null return.
        llCustomerNone.setVisibility(billCustomerInfo == null ? View.VISIBLE : View.GONE);
        llCustomerHave.setVisibility(billCustomerInfo == null ? View.GONE : View.VISIBLE);
        getPresenter().setBillCustomerInfo(billCustomerInfo);
        if (billCustomerInfo == null) return;
        tvMobile.setText(billCustomerInfo.mMobile);
        tvMobile.setVisibility(TextUtils.isEmpty(billCustomerInfo.mMobile) ? View.INVISIBLE : View.VISIBLE);
        String name;
        // Name precedence: the customer name if present, otherwise the WeChat nickname, but only
        // when an openId is bound, otherwise empty. For example, an empty name with nickname "Lee"
        // and an openId shows "Lee".
        if (TextUtils.isEmpty(billCustomerInfo.mCustName)){
            if (TextUtils.isEmpty(billCustomerInfo.mOpenId)){
                name = "";
            }else {
                name = billCustomerInfo.mNickName;
            }
        }else {
            name = billCustomerInfo.mCustName;
        }
        tvWechat.setText(name);
        // The label is hidden only when both the nickname and the name are empty. The WeChat icon
        // depends solely on the openId.
        tvWechat.setVisibility(TextUtils.isEmpty(billCustomerInfo.mNickName) && TextUtils.isEmpty(billCustomerInfo.mCustName) ? View.INVISIBLE : View.VISIBLE);
        tvWechat.setCompoundDrawablesWithIntrinsicBounds(
                TextUtils.isEmpty(billCustomerInfo.mOpenId) ? null : getResources().getDrawable(R.drawable.ic_wechat_white)
                , null, null, null);

    }

    public void showPendingOrderDialog(List<PendingOrder> pendingOrders){
        // A null or empty list opens no dialog, so the user simply continues on the current form.
        if (pendingOrders == null || pendingOrders.size() == 0) {
            return;
        }
        PendingOrderDialog.show(ReceptionActivity.this, pendingOrders)
                .setOnPendingOrderListener(new PendingOrderDialog.OnPendingOrderListener() {
                    @Override
                    public void newOne() {

                    }

                    @Override
                    public void cover(String orderNo) {
                        // Overwriting loads the chosen pending order into the presenter. The view
                        // refresh is expected to come back through showPendingOrder or
                        // showPendingOrderDetail.
                        getPresenter().getPendingOrderDetail(orderNo);
                    }
                });
    }

    /**
     * Sticky delivery means an event posted before this activity subscribes still reaches it. The
     * customer panel is redrawn before the bill detail.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showPendingOrder(PendingOrderEvent event){
        showBillCustomerInfo(getPresenter().getBillCustomerInfo());
        showPendingOrderDetail(getPresenter().getBillInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Signature result: the image path is shown and stored as the bill's sign file in
        // ReceptionManager, which is where showPendingOrderDetail later reads the path from.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                String filePath = data.getStringExtra("picturePath");
                ivSign.setVisibility(View.VISIBLE);
                UiUtil.setImage(ivSign, filePath);
                ReceptionManager.getInstance().setSignFile(new BillFileBean(2, filePath, 1));
            }
        }
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned remark text replaces the box and is also set directly on the
                // presenter. The voice list is refreshed because recordings may have been added in
                // the remark screen.
                String contents = data.getStringExtra("contents");
                edtRemarkContent.setText(contents);
                edtRemarkContent.setSelection(edtRemarkContent.getText().toString().length());
                getPresenter().setRemark(contents);
                rvVoiceView.getAdapter().notifyDataSetChanged();
            }
        }

        if (requestCode == 1){
            if (resultCode == RESULT_OK){
                // Customer search result: a missing customer extra is ignored. Otherwise the
                // customer is shown and that customer's pending orders are requested, which can
                // lead to showPendingOrderDialog.
                BillCustomerInfo customerInfo = (BillCustomerInfo) data.getSerializableExtra("customerInfo");
                if (customerInfo == null) return;
                showBillCustomerInfo(customerInfo);
                getPresenter().getPendingOrderList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears every sticky event on the bus, not only PendingOrderEvent, so a later screen
        // instance does not replay a stale order. Playback is stopped so audio does not outlive
        // the screen.
        EventBus.getDefault().removeAllStickyEvents();
        MediaUtil.getInstance().stop();
        super.onDestroy();
    }

    /**
     * Applies the presenter's default or cached choices to both labels and the bill. The bill JSON
     * is cached after each setter, and the second write replaces the first, so the final cache
     * holds both choices.
     */
    public void initChoiceData(OldPart oldParts, WashCondition value) {
        tvOldDeal.setText(oldParts.mName);
        getPresenter().setOldParts(oldParts);
        ReceptionManager.getInstance().setCacheBillInfoJson(new Gson().toJson(ReceptionManager.getInstance().getBillInfo()));
        tvWashRequire.setText(value.mName);
        getPresenter().setCarWashType(value);
        ReceptionManager.getInstance().setCacheBillInfoJson(new Gson().toJson(ReceptionManager.getInstance().getBillInfo()));
    }
}
