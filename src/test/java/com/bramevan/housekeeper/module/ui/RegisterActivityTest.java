package com.bramevan.housekeeper.module.ui;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.module.widge.wheel.WheelPicker;
import com.zt.baseapp.utils.SPHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private BackOffice backOffice;
    private Host host;

    @Before
    public void setUp() throws Exception {
        backOffice = new BackOffice(new File("src/test/resources/backoffice/register")).start();
        DataManager.getInstance().changeBaseUrl(backOffice.baseUrl());
        UserManager.getInstance().logout();
        SPHelp.setAppParam("SP_GUIDE", false);
        host = new Host(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        backOffice.stop();
    }

    @Test
    public void aShopRegistersWithTheTextedCode() throws Exception {
        RegisterActivity register = open();
        ((EditText) register.findViewById(R.id.etStoreName)).setText("Bright Auto");
        ((EditText) register.findViewById(R.id.etMobile)).setText("13800138000");
        Button getCode = register.findViewById(R.id.btnGetCode);
        getCode.performClick();
        host.waitFor(() -> !getCode.isEnabled());
        BackOffice.Call sms = backOffice.find("/api/APPSendSMS.aspx");
        assertEquals("reg.service.example", sms.host);
        assertEquals("13800138000", sms.query.get("Mobile"));
        String timestamp = sms.query.get("timestamp");
        assertEquals(md5("REGISTER_SIGN_SECRETMobile13800138000timestamp" + timestamp + "REGISTER_SIGN_SECRET"),
                sms.query.get("Sign"));
        host.waitFor(() -> getCode.getText().toString().equals("重发（59s）"));

        // No location fix here: the shop picks its city on the wheels.
        register.findViewById(R.id.tvAddress).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        WheelPicker cities = wheels.findViewById(R.id.wpSecond);
        host.waitFor(() -> cities.getData() != null && cities.getData().size() == 10);
        cities.setSelectedItemPosition(7);
        wheels.findViewById(R.id.tvSure).performClick();
        ((EditText) register.findViewById(R.id.etVerificationCode)).setText("4321");
        register.findViewById(R.id.btnGetAccountNumber).performClick();
        host.waitFor(() -> backOffice.find("/api/SetAPPVisit.aspx") != null && ShadowDialog.getLatestDialog() != wheels);

        BackOffice.Call sent = backOffice.find("/api/SetAPPVisit.aspx");
        assertEquals("reg.service.example", sent.host);
        assertEquals("13800138000", sent.query.get("Mobile"));
        assertEquals("4321", sent.query.get("YZCode"));
        assertEquals("Bright Auto", sent.query.get("GroupName"));
        assertEquals("福建省", sent.query.get("ProvinceName"));
        assertEquals("厦门市", sent.query.get("CityName"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("注册成功", ((TextView) done.findViewById(R.id.tvContent)).getText().toString());
        assertFalse(register.isFinishing());
        done.findViewById(R.id.tvRight).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void aMistypedMobileGetsNoCode() {
        RegisterActivity register = open();
        ((EditText) register.findViewById(R.id.etMobile)).setText("23800138000");
        register.findViewById(R.id.btnGetCode).performClick();
        host.runUntil(null, 500);

        assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast());
        assertTrue(backOffice.calls().stream().noneMatch(call -> "reg.service.example".equals(call.host)));
        assertTrue(register.findViewById(R.id.btnGetCode).isEnabled());
    }

    private RegisterActivity open() {
        host.launch();
        LoginActivity login = (LoginActivity) host.runUntil(LoginActivity.class, 20000);
        login.findViewById(R.id.tvRegister).performClick();
        return (RegisterActivity) host.runUntil(RegisterActivity.class, 5000);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }
}
