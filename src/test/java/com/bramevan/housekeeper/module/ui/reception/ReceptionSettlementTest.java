/*
 * Drives the settlement path in Robolectric, from the pending orders list through the
 * clear-account screen to the result screen, and checks both what is shown and what reaches the
 * back office. Each step goes through the FrontDesk field. `host.start` opens the first screen,
 * `next` takes the screen that was started after it, and `waitFor` polls until a condition holds,
 * because lists and amounts arrive from the back office asynchronously. Later assertions index the
 * recorded calls, so the steps must run in this order.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bramevan.housekeeper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backoffice.BackOffice;

import static com.bramevan.housekeeper.module.ui.reception.FrontDesk.row;
import static com.bramevan.housekeeper.module.ui.reception.FrontDesk.shown;
import static com.bramevan.housekeeper.module.ui.reception.FrontDesk.text;
import static org.junit.Assert.assertEquals;

/**
 * Settlement: a pending order is settled in cash and on account after a discount off the whole
 * order (ReceptionPendingOrderActivity, ReceptionClearAccountActivity,
 * ReceptionAccountResultActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceptionSettlementTest {
    /**
     * Built before each test and stopped after it, so every test starts from its own desk.
     */
    private FrontDesk desk;

    @Before
    public void setUp() throws Exception {
        desk = new FrontDesk("reception-settle");
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this even when the test fails, so the desk is stopped in every case.
        desk.stop();
    }

    @Test
    public void aDiscountedOrderPaidInCashAndOnAccountIsBilledOnlyWhenThePaymentAddsUp() {
        // The home menu's 结算 entry opens the pending orders as HomeFragment does.
        ReceptionPendingOrderActivity orders = (ReceptionPendingOrderActivity) desk.host.start(
                new Intent(RuntimeEnvironment.getApplication(), ReceptionPendingOrderActivity.class)
                        .putExtras(ReceptionPendingOrderActivity.buildBundle(false)));
        RecyclerView list = orders.getRecyclerView();
        // The order list fills only after the back office answers, so row 0 can be read only once
        // the adapter holds at least one item.
        desk.waitFor(() -> list.getAdapter().getItemCount() > 0);
        View order = row(list, 0);
        assertEquals("工单号:2024052011300001", text(order, R.id.tvNO));
        assertEquals(View.VISIBLE, order.findViewById(R.id.btnAccount).getVisibility());
        // The account button on the first order is what leads to the clear-account screen.
        order.findViewById(R.id.btnAccount).performClick();

        ReceptionClearAccountActivity pay = desk.next(ReceptionClearAccountActivity.class);
        // Opening the payment screen first asks whether this order is locked, passing the same
        // order number that the list shows without its label.
        assertEquals("2024052011300001", desk.backOffice.find("/Billing/JudgeOrderIsLocking").query.get("orderid"));
        // The amount due starts at 98.5 before any discount.
        desk.waitFor(() -> "￥98.5".equals(text(pay, R.id.tvMoney)));
        // A lone point or a cleared field takes no discount.
        EditText discount = pay.findViewById(R.id.etDiscount);
        discount.setText(".");
        assertEquals("￥98.5", text(pay, R.id.tvMoney));
        discount.setText("5");
        // A discount of 5 gives 98.5 - 5 = 93.5.
        assertEquals("￥93.5", text(pay, R.id.tvMoney));
        discount.setText("");
        assertEquals("￥98.5", text(pay, R.id.tvMoney));
        // The discount keeps two decimals.
        discount.setText("18.306");
        // The third decimal is dropped, not rounded: 18.306 becomes 18.30.
        assertEquals("18.30", discount.getText().toString());
        // 98.5 - 18.30 = 80.2 is the amount due from here on.
        assertEquals("￥80.2", text(pay, R.id.tvMoney));

        // Cash and on account instead of the default scan code; a payment short of the amount
        // due is refused.
        RecyclerView types = pay.findViewById(R.id.rvPayType);
        shown(types, 2).findViewById(R.id.cbType).performClick();
        shown(types, 1).findViewById(R.id.cbType).performClick();
        shown(types, 4).findViewById(R.id.cbType).performClick();
        ((EditText) pay.findViewById(R.id.edBill)).setText("19.9");
        EditText cash = pay.findViewById(R.id.edCash);
        cash.setText("60");
        pay.findViewById(R.id.btnClear).performClick();
        assertEquals("金额有误，请重新确认", ShadowToast.getTextOfLatestToast());
        // Only the one GetOrderPaymentInfo call made before paying is recorded, because the
        // refused attempt sends nothing.
        assertEquals(1, desk.calls("/Billing/GetOrderPaymentInfo").size());

        // A cleared on-account field pays nothing.
        EditText bill = pay.findViewById(R.id.edBill);
        cash.setText("60.3");
        bill.setText("");
        ShadowToast.reset();
        pay.findViewById(R.id.btnClear).performClick();
        // With an empty on-account field, 60.3 + 0 falls short of 80.2, so the payment is refused
        // again.
        assertEquals("金额有误，请重新确认", ShadowToast.getTextOfLatestToast());
        // The on-account amount is restored so that the next attempt differs only in the cash
        // entered.
        bill.setText("19.9");

        // 60.30 + 19.90 is the amount due to the cent (as doubles the sum is 80.19999999999999).
        cash.setText("60.3");
        pay.findViewById(R.id.btnClear).performClick();
        ReceptionAccountResultActivity result = desk.next(ReceptionAccountResultActivity.class);
        assertEquals("安途汽修", text(result, R.id.tvCompanyName));
        assertEquals("结算成功", ShadowToast.getTextOfLatestToast());
        // Index 1 is the submission, since index 0 is the call counted before any payment was
        // tried.
        BackOffice.Call payment = desk.calls("/Billing/GetOrderPaymentInfo").get(1);
        assertEquals("2024052011300001", payment.form.get("orderid"));
        assertEquals("60.3", payment.form.get("cashPrice"));
        assertEquals("19.9", payment.form.get("billPrice"));
        // The discount is sent as the truncated 18.30, written as 18.3.
        assertEquals("18.3", payment.form.get("discountAmount"));
        assertEquals("0.0", payment.form.get("buckle"));
        BackOffice.Call billing = desk.backOffice.find("/Billing/RepairBilling");
        assertEquals("2024052011300001", billing.form.get("orderid"));
        assertEquals("3", billing.form.get("version"));
        // Leaving the settlement screen releases the order's lock.
        desk.waitFor(() -> desk.backOffice.find("/Billing/DeleteLockingOrder") != null);
    }
}
