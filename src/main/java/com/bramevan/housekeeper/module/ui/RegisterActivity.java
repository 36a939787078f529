/*
 * Registration screen that collects a store name, mobile number, verification code, province and
 * city, then hands them to RegisterPresenter. Requesting a code signs the mobile number and a
 * timestamp in seconds with MD5 and calls requestCode. When the presenter reports success it calls
 * startTimer, which locks the button for a 60-second countdown. Submitting calls requestRegister,
 * and registerResult shows a success dialog that closes the screen when dismissed. Province and
 * city are first filled from the device location and can be replaced through a wheel picker.
 */
package com.bramevan.housekeeper.module.ui;

import android.graphics.Color;
import android.location.Address;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.dialog.CarWheelDialog;
import com.bramevan.housekeeper.module.dialog.RemindDialogIos;
import com.bramevan.housekeeper.utils.AddressUtil;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.utils.LocationManagerUtil;
import com.zt.baseapp.utils.MD5Tool;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import nucleus.factory.RequiresPresenter;

/**
 * 注册
 */
@RequiresPresenter(RegisterPresenter.class)
public class RegisterActivity extends BaseActivity<RegisterPresenter> {

    private EditText etStoreName;
    private EditText etMobile;
    private EditText etVerificationCode;
    private Button btnGetCode;
    /**
     * provinceName and cityName stay null until either the location lookup or the picker fills
     * them, and registration is refused while either is empty.
     */
    TextView tvAddress;
    String provinceName;
    String cityName;

    private final int targetTime = 0;
    /**
     * Countdown seconds, written only from the timer callback on the UI thread.
     */
    private int second;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {

        etStoreName = (EditText) findView(R.id.etStoreName);
        etMobile = (EditText) findView(R.id.etMobile);
        etVerificationCode = (EditText) findView(R.id.etVerificationCode);
        btnGetCode = (Button) findView(R.id.btnGetCode);
        tvAddress = (TextView) findView(R.id.tvAddress);

        // If no address is available, the fields stay unset and the label asks the user to pick an
        // address by hand.
        Address address = LocationManagerUtil.getCurAddress(this);
        if (address != null) {
            provinceName = address.getAdminArea();
            cityName = address.getLocality();
            tvAddress.setText(provinceName + cityName);
        } else {
            tvAddress.setText("定位失败，点击选择地址");
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivBack).subscribe(o -> finish());

        ClickView(btnGetCode).subscribe(aVoid -> {
            String mobile = etMobile.getText().toString();
            // A number is accepted only if it has exactly 11 characters and starts with 1. The
            // text is not trimmed, so surrounding spaces make it fail.
            if (mobile.length() != 0) {
                if (mobile.length() == 11 && mobile.substring(0, 1).equals("1")) {

                    long time = TimeUtils.getNowTimeMills();
                    // Seconds rather than milliseconds: for example, 12345678 ms becomes "12345".
                    // The same string goes into the sign and to the server, so the two must match.
                    String timestamp = String.valueOf(time / 1000);

                    // The signed text is a fixed key, then "Mobile" plus the number, then
                    // "timestamp" plus the seconds, then the key again. The MD5 hex is uppercased
                    // before it is sent.
                    String sign = "REGISTER_SIGN_SECRET" + "Mobile" + mobile + "timestamp" + timestamp + "REGISTER_SIGN_SECRET";
                    sign = MD5Tool.MD5(sign).toUpperCase();
                    getPresenter().requestCode(sign, timestamp, mobile);
                } else {
                    ToastUtil.showToast("手机号格式有误");
                }
            } else {
                ToastUtil.showToast("请输入手机号");
            }
        });

        ClickView(R.id.tvAddress).subscribe(aVoid -> {
            CarWheelDialog.show(this, AddressUtil.getAllCity(), new CarWheelDialog.OnItemSelectListener() {
                @Override
                public void select(String province, String city) {
                    provinceName = province;
                    cityName = city;
                    tvAddress.setText(province + city);
                }
            });
        });


        ClickView(R.id.btnGetAccountNumber).subscribe(aVoid -> {
            String storeName = etStoreName.getText().toString().trim();
            String mobile = etMobile.getText().toString();
            String verificationCode = etVerificationCode.getText().toString().trim();

            // Store name and code are trimmed before the emptiness test, so input of only
            // whitespace counts as missing.
            if (storeName.length() != 0 && mobile.length() != 0 && verificationCode.length() != 0
                    && !TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
                if (mobile.length() == 11 && mobile.substring(0, 1).equals("1")) {
                    // The store name is passed in the presenter's groupName slot.
                    getPresenter().requestRegister(mobile, verificationCode, storeName, provinceName, cityName);
                } else {
                    ToastUtil.showToast("手机号格式有误");
                }
            } else {
                ToastUtil.showToast("信息不完整");
            }
        });
    }

    /**
     * 开启定时器
     */
    public void startTimer() {
        // Called by the presenter only after the code request succeeds, so a failed request leaves
        // the button enabled.
        btnGetCode.setBackgroundResource(R.drawable.bg_ebebeb_border_not_corners_10);
        btnGetCode.setTextColor(Color.parseColor("#717171"));
        btnGetCode.setEnabled(false);

        timer();
    }

    private void timer() {
        second = 60;
        final Timer timer = new Timer();
        // The first tick comes after one second and then one every second. The TimerTask runs on a
        // background thread, so view updates are posted with runOnUiThread. Trace: second starts
        // at 60 and the first tick shows 59s; the sixtieth tick reaches 0, cancels the timer and
        // restores the button.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    second--;
                    btnGetCode.setText("重发（" + second + "s）");
                    if (second <= 0) {
                        timer.cancel();
                        btnGetCode.setText("发送验证码");
                        btnGetCode.setBackgroundResource(R.drawable.btn_white_c10);
                        btnGetCode.setTextColor(Color.parseColor("#2D77EC"));

                        btnGetCode.setEnabled(true);
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * 注册结果
     */
    public void registerResult() {
        // Dismissing the dialog closes the screen and returns to whatever opened it.
        RemindDialogIos.show(this, new BaseDialog.DialogContent().setContent("注册成功"), view -> {
            finish();
        });
    }
}
