/*
 * Tests the create-customer form reached from the add button (tvRight) on CustomerQueryActivity.
 * It runs under the MenuJob rule, which supplies the host, the recording back office and a work
 * directory of canned answers named customer-create. setUp opens the query screen from the
 * customer menu, taps add and waits until the form's tvCarNum and edtPhone views exist. One test
 * fills the fields through text input, the sex picker and the plate keypad, saves, and checks the
 * JSON sent to /Customer/Create and the details screen that opens. Another checks the local
 * refusals that stop sending, and the last rewrites a canned answer so a request fails.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zt.baseapp.utils.SPHelp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Creating a customer with a car from the customer search screen's add button
 * (CustomerCreateActivity with its customer and car tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerCreateTest {
    @Rule
    public MenuJob job = new MenuJob("customer-create");
    private CustomerQueryActivity query;
    private CustomerCreateActivity screen;

    @Before
    public void setUp() throws Exception {
        query = job.open(MenuEnum.CUSTOMER, CustomerQueryActivity.class);
        query.findViewById(R.id.tvRight).performClick();
        screen = (CustomerCreateActivity) job.host.runUntil(CustomerCreateActivity.class, 5000);
        // The form's views may appear only after the activity starts, so the tests wait for both
        // before touching any field.
        job.waitFor(() -> screen.findViewById(R.id.tvCarNum) != null && screen.findViewById(R.id.edtPhone) != null);
    }

    @Test
    public void theNewCustomerAndCarAreSentAndTheirDetailsOpen() {
        ((EditText) screen.findViewById(R.id.edtName)).setText("韩梅梅");
        ((EditText) screen.findViewById(R.id.edtPhone)).setText("13912345678");
        screen.findViewById(R.id.tvSex).performClick();
        Dialog sexes = ShadowDialog.getLatestDialog();
        // The sex choices may fill in after the dialog appears, so the test waits for the 女 label
        // before clicking it. The click must also close the dialog.
        job.waitFor(() -> find(sexes.getWindow().getDecorView(), "女") != null);
        find(sexes.getWindow().getDecorView(), "女").performClick();
        assertFalse(sexes.isShowing());
        screen.findViewById(R.id.tvCarArea).performClick();
        key("粤");
        // Each key call looks up the latest dialog again, so the plate keys work whether tapping 粤
        // left the same keypad up or opened another one. 确定 ends the plate entry.
        key("B", "6", "6", "8", "确定");
        ((EditText) screen.findViewById(R.id.edtCarFrame)).setText("LSVAB4182E2100001");
        screen.findViewById(R.id.tvRight).performClick();

        assertTrue(job.host.runUntil(CustomerShowInfoActivity.class, 10000) instanceof CustomerShowInfoActivity);
        BackOffice.Call create = job.backOffice.find("/Customer/Create");
        // The form carries Customer and CustomerCar as JSON strings, so they are parsed before
        // their fields are compared.
        JsonObject customer = new JsonParser().parse(create.form.get("Customer")).getAsJsonObject();
        JsonObject car = new JsonParser().parse(create.form.get("CustomerCar")).getAsJsonObject();
        assertEquals("韩梅梅", customer.get("Name").getAsString());
        assertEquals("13912345678", customer.get("Mobile").getAsString());
        // Choosing 女 in the picker is sent as Sex 1.
        assertEquals(1, customer.get("Sex").getAsInt());
        // The plate's first letter goes with the province: 粤B + 668.
        assertEquals("粤B", car.get("CarCode_Area").getAsString());
        assertEquals("668", car.get("CarCode").getAsString());
        assertEquals("LSVAB4182E2100001", car.get("CarFrame").getAsString());
        // No custom car fields were filled in, so Columns is sent as an empty JSON array.
        assertEquals("[]", create.form.get("Columns"));
        assertEquals(screen.getString(R.string.customer_edit_success), ShadowToast.getTextOfLatestToast());

        // The details screen's request must carry id 31. Only after it is sent is the form
        // expected to be finishing.
        job.waitFor(() -> job.sent("/Customer/GetCustomerInfo", "id").contains("31"));
        assertTrue(screen.isFinishing());
        // The next new car starts in the same province.
        assertEquals("粤", SPHelp.getAppParam("CarArea", ""));
    }

    @Test
    public void aShortPlateOrABadMobileIsRefusedBeforeSending() {
        // One plate key is too short, so saving is refused with a toast before anything is sent.
        key(R.id.tvCarNum, "B");
        screen.findViewById(R.id.tvRight).performClick();
        assertEquals("车牌号请至少输入两位", ShadowToast.getTextOfLatestToast());

        // A second key passes the plate check, so the phone rules are reached next. 1391234 has
        // only seven digits, fewer than the 11 the toast asks for.
        key(R.id.tvCarNum, "6");
        ((EditText) screen.findViewById(R.id.edtPhone)).setText("1391234");
        screen.findViewById(R.id.tvRight).performClick();
        // There is no activity class to wait for here, so runUntil only lets 500 ms pass before
        // the toast is read.
        job.host.runUntil(null, 500);
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) screen.findViewById(R.id.edtPhone)).setText("23912345678");
        screen.findViewById(R.id.tvRight).performClick();
        job.host.runUntil(null, 500);
        // 23912345678 has 11 digits and is still refused, so the check looks at more than the
        // length.
        assertEquals("手机号码无效", ShadowToast.getTextOfLatestToast());
        // None of the three attempts reached the server.
        assertNull(job.backOffice.find("/Customer/Create"));
    }

    @Test
    public void aFailedCarFieldRequestIsShown() throws Exception {
        // Overwriting the canned file in the work directory changes the answer for later requests,
        // and code -1 makes the custom field request fail.
        Files.write(new File(job.work, "Common/GetColumnsByType.json").toPath(),
                "{\"code\":-1,\"msg\":\"自定义字段加载失败\",\"data\":null}".getBytes(StandardCharsets.UTF_8));
        // A second form is opened because the one from setUp already loaded its fields before the
        // file changed.
        query.findViewById(R.id.tvRight).performClick();
        job.host.runUntil(CustomerCreateActivity.class, 5000);
        // The toast shows the msg text from the back office's answer.
        job.waitFor(() -> "自定义字段加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the plate keypad from the field and types the keys, leaving it open. */
    private void key(int field, String... keys) {
        screen.findViewById(field).performClick();
        key(keys);
    }

    /** Taps the keys of the keypad dialog that is up. */
    private void key(String... keys) {
        // The keypad is whichever dialog was shown last, so this must follow the tap that opened
        // it.
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (String key : keys) {
            find(keypad.getWindow().getDecorView(), key).performClick();
        }
    }

    /**
     * Searches depth first for the first TextView whose text equals label exactly, checking a
     * parent before its children. Returns null when nothing matches. Buttons are TextViews, so
     * keypad keys are found this way.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
