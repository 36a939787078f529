/*
 * Follows a withdrawal across three screens, starting from an accounts list with one row for staff
 * member u2. Each step waits for its data before asserting. The withdrawal waits for its request
 * and for its screen to finish. The last wait counts repeat calls to show that both the statement
 * and the list were fetched again.
 */
package com.module.huaxiang.ui.withdrawsetting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.ui.HxTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A withdrawal: the accounts list shows each staff member's commission and balance, the account
 * opens its statement, and the withdrawal sends the typed amount; statement and list reload.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest extends HxTestBase {

    @Override
    protected String job() {
        return "hx-withdraw";
    }

    @Test
    public void aStaffAccountWithdrawsTheTypedAmount() {
        AccountListActivity_hx accounts = (AccountListActivity_hx) host.start(
                new Intent(RuntimeEnvironment.getApplication(), AccountListActivity_hx.class));
        RecyclerView rows = accounts.findViewById(R.id.rv_accountList);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("总提成 ￥120.0", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_commission)).getText().toString());
        // The list shows the balance as ￥80.5, while the statement shows the same amount as
        // ￥80.50.
        assertEquals("￥80.5", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_balance)).getText().toString());
        rows.getChildAt(0).performClick();

        AccountDetailActivity_hx detail = (AccountDetailActivity_hx) host.runUntil(AccountDetailActivity_hx.class, 5000);
        waitFor(() -> text(detail, R.id.tv_balance).equals("￥80.50"));
        // The statement is fetched for the account's user id.
        assertEquals("u2", backOffice.find("/hx/app/account/detailList").query.get("userId"));
        detail.findViewById(R.id.tv_topbar_right).performClick();

        WithdrawActivity_hx withdraw = (WithdrawActivity_hx) host.runUntil(WithdrawActivity_hx.class, 5000);
        assertEquals("￥80.5", text(withdraw, R.id.tv_balance));
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("30");
        withdraw.findViewById(R.id.bt_withdraw).performClick();

        waitFor(() -> backOffice.find("/hx/app/account/withdraw") != null && withdraw.isFinishing());
        BackOffice.Call call = backOffice.find("/hx/app/account/withdraw");
        assertEquals("u2", call.form.get("userId"));
        // The amount is sent as typed, 30, with no decimals added.
        assertEquals("30", call.form.get("money"));
        // The statement and the accounts list reload.
        waitFor(() -> count("/hx/app/account/detailList") == 2 && count("/hx/app/staff/list") == 2);
    }

    /**
     * Counts over a snapshot of the calls backOffice recorded. A path with no body in hx-withdraw
     * goes to the shared instance, so its calls are not counted here.
     */
    private long count(String path) {
        return backOffice.calls().stream().filter(c -> c.path.equals(path)).count();
    }
}
