/*
 * Covers reception's billing flow in Robolectric with three independent tests. The first books in
 * a loaded customer, picks a product at that customer's discount and saves the order. The second
 * starts a bill with no customer, searches products and taps customer-only menu items. The third
 * applies a batch discount to one of two picked products. Each test gets a fresh FrontDesk.
 * Screens are taken in the order they start through `desk.next`, and asynchronous loads are
 * awaited with `waitFor` before any row is read.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backoffice.BackOffice;

import static com.bramevan.housekeeper.module.ui.MenuJob.child;
import static com.bramevan.housekeeper.module.ui.MenuJob.deliver;
import static com.bramevan.housekeeper.module.ui.reception.FrontDesk.row;
import static com.bramevan.housekeeper.module.ui.reception.FrontDesk.shown;
import static com.bramevan.housekeeper.module.ui.reception.FrontDesk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Work order: a customer's car is booked in, a product is picked at the customer's discount and
 * the order is saved (ReceptionActivity, ReceptionBillActivity, ReceptionBillEditActivity over
 * ReceptionManager.saveBill).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceptionWorkOrderTest {
    /**
     * A new desk is made per test and stopped after it, so calls recorded in one test never show
     * in another.
     */
    private FrontDesk desk;

    @Before
    public void setUp() throws Exception {
        desk = new FrontDesk("reception-order");
    }

    @After
    public void tearDown() throws Exception {
        desk.stop();
    }

    @Test
    public void aProductPickedForTheCarIsSavedAtTheCustomersDiscount() {
        // The customer screen hands the loaded customer to reception, as CustomerShowInfoActivity does.
        BillCustomerInfo customer = desk.await(DataManager.getInstance().getBillCustomerInfo(501));
        desk.host.start(new Intent(RuntimeEnvironment.getApplication(), ReceptionActivity.class)
                .putExtras(ReceptionActivity.buildBundle(customer)));

        // Because a customer was passed in, reception moves straight on to the bill screen with no
        // tap, unlike the plain start in the next test.
        ReceptionBillActivity bill = desk.next(ReceptionBillActivity.class);
        RecyclerView products = bill.findViewById(R.id.rvData);
        // More than two rows must be loaded before row 1 can be read and clicked.
        desk.waitFor(() -> products.getAdapter().getItemCount() > 2);
        assertEquals("机油/4L", text(row(products, 1), R.id.tvName));
        row(products, 1).performClick();
        desk.waitFor(() -> "已选择(1)".equals(text(bill, R.id.tvAlreadySelected)));
        // 35.50 at 8.8 tenths.
        assertEquals("合计:￥31.24", text(bill, R.id.tvPrice));
        BackOffice.Call discount = desk.backOffice.find("/Billing/GetShopDiscount");
        // The shop discount is asked per product and customer: product 45 for customer 501.
        assertEquals("45", discount.query.get("productid"));
        assertEquals("501", discount.query.get("customerid"));

        bill.findViewById(R.id.tvAlreadySelected).performClick();
        ReceptionBillEditActivity edit = desk.next(ReceptionBillEditActivity.class);
        desk.waitFor(() -> "合计:￥31.24".equals(text(edit, R.id.tvPrice)));
        assertEquals("应收:￥35.50", text(edit, R.id.tvReceivables));
        // The saving is 35.50 - 31.24 = 4.26.
        assertEquals("优惠:￥4.26", text(edit, R.id.tvDiscounts));

        edit.findViewById(R.id.tvSave).performClick();
        // Saving returns to the pending orders screen.
        desk.next(ReceptionPendingOrderActivity.class);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        BackOffice.Call save = desk.backOffice.find("/Billing/AddCarRecord");
        assertEquals("false", save.form.get("isSendout"));
        assertEquals("0", save.form.get("action"));
        // The order is sent as one JSON string in the billinfo form field, so it is parsed before
        // its fields are checked.
        JsonObject order = new JsonParser().parse(save.form.get("billinfo")).getAsJsonObject();
        assertEquals(501, order.get("customerid").getAsInt());
        assertEquals(1, order.getAsJsonArray("detailed").size());
        JsonObject product = order.getAsJsonArray("detailed").get(0).getAsJsonObject();
        assertEquals(45, product.get("ProductID").getAsInt());
        // The rate is stored as 8.8 exactly. The sum is a computed double, so it is compared
        // within 0.001.
        assertEquals(8.8, product.get("Discount").getAsDouble(), 0);
        assertEquals(31.24, product.get("Sum").getAsDouble(), 0.001);
    }

    @Test
    public void aNewBillWithoutCustomerSearchesAsTypedAndItsCustomerMenuItemsDoNothing() {
        // A plain start begins a new check order; its bill button opens the bill with no customer.
        Application app = RuntimeEnvironment.getApplication();
        // Without a customer bundle, reception stays on its own screen until its bill button is
        // tapped.
        desk.host.start(new Intent(app, ReceptionActivity.class)).findViewById(R.id.btnBill).performClick();
        ReceptionBillActivity bill = desk.next(ReceptionBillActivity.class);

        // The product list is asked again with the keyword once the typing pauses.
        ((EditText) bill.findViewById(R.id.edtShopSearch)).setText("机油");
        // Earlier GetShopList calls carry no keyword, so the test waits until at least one call
        // carries the typed text.
        desk.waitFor(() -> desk.calls("/Billing/GetShopList").stream()
                .anyMatch(call -> "机油".equals(call.query.get("keyword"))));

        // The title bar menu's consume record (2) and customer detail (3).
        for (int item = 2; item <= 3; item++) {
            bill.findViewById(R.id.ivRight).performClick();
            RecyclerView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rvSelector);
            shown(menu, item).findViewById(R.id.tvTitle).performClick();
            // `runUntil` with no target class lets 500 ms pass. `assertSame` then proves that no
            // new screen came to the front.
            assertSame(bill, desk.host.runUntil(null, 500));
        }
    }

    @Test
    public void aBatchDiscountChangesOnlyTheSelectedProducts() {
        BillCustomerInfo customer = desk.await(DataManager.getInstance().getBillCustomerInfo(501));
        Application app = RuntimeEnvironment.getApplication();
        desk.host.start(new Intent(app, ReceptionActivity.class).putExtras(ReceptionActivity.buildBundle(customer)));
        ReceptionBillActivity bill = desk.next(ReceptionBillActivity.class);
        RecyclerView products = bill.findViewById(R.id.rvData);
        desk.waitFor(() -> products.getAdapter().getItemCount() > 2);
        // Each pick is awaited before the next, so the selected count rises from 1 to 2 in order.
        row(products, 0).performClick();
        desk.waitFor(() -> "已选择(1)".equals(text(bill, R.id.tvAlreadySelected)));
        row(products, 1).performClick();
        desk.waitFor(() -> "已选择(2)".equals(text(bill, R.id.tvAlreadySelected)));
        bill.findViewById(R.id.tvAlreadySelected).performClick();
        ReceptionBillEditActivity edit = desk.next(ReceptionBillEditActivity.class);
        // 120.00 and 35.50, both at 8.8 tenths.
        desk.waitFor(() -> "合计:￥136.84".equals(text(edit, R.id.tvPrice)));

        edit.findViewById(R.id.ivBill2).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvDiscount).performClick();
        ReceptionDiscountActivity discounts = child(ReceptionDiscountActivity.class);
        RecyclerView rows = discounts.getRecyclerView();
        // Exactly two rows are expected, one for each picked product.
        desk.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("更换机油", text(row(rows, 0), R.id.tvName));
        // Only row 0, the 120.00 item, is marked, so the batch change should reach only that row.
        shown(rows, 0).performClick();
        discounts.findViewById(R.id.tvBatch).performClick();
        DiscountActivity batch = child(DiscountActivity.class);
        // One step down from 10.
        batch.findViewById(R.id.ivReduce).performClick();
        batch.findViewById(R.id.btnSure).performClick();
        // The discount list shows the new rate only after `deliver` is called, with the parent
        // screen first and the child second.
        deliver(discounts, batch);
        assertEquals("9.00", text(row(rows, 0), R.id.tvDiscount));
        // Row 1 was not marked, so it keeps the customer's 8.80.
        assertEquals("8.80", text(row(rows, 1), R.id.tvDiscount));

        discounts.findViewById(R.id.tvSure).performClick();
        deliver(edit, discounts);
        // The test waits until the total changes, because the new rates come back to the edit
        // screen asynchronously.
        desk.waitFor(() -> !"合计:￥136.84".equals(text(edit, R.id.tvPrice)));
        // 120.00 at 9 and 35.50 still at 8.8.
        assertEquals("合计:￥139.24", text(edit, R.id.tvPrice));
    }
}
