/*
 * Tests the customer search by plate and the details screen it opens, under the MenuJob rule with
 * canned answers named customer-query. The plate is typed with spaces around it and must be sent
 * trimmed as keyword, with PageSize 50. The first result row must show the name and a masked
 * phone. Tapping the row opens CustomerShowInfoActivity, whose request for customer 7 fills the
 * totals and the full phone. Selecting the third tab then loads that customer's cards, which are
 * read through the resumed CustomerCardInfoFragment.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bramevan.housekeeper.Host.text;
import static org.junit.Assert.assertEquals;

/**
 * Finding a customer by plate from the customer menu (CustomerQueryActivity) and opening the
 * customer's details (CustomerShowInfoActivity) with their cards.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerQueryTest {
    private static final String LIST = "/Customer/GetCustomerListByKey";
    @Rule
    public MenuJob job = new MenuJob("customer-query");

    @Test
    public void aCustomerFoundByPlateOpensWithTheirDetails() throws Exception {
        CustomerQueryActivity query = job.open(MenuEnum.CUSTOMER, CustomerQueryActivity.class);
        ((EditText) query.findViewById(R.id.edtCarCode)).setText(" 粤B12345 ");
        query.findViewById(R.id.tvSearch).performClick();

        // The wait passes once any recorded keyword equals the trimmed plate.
        job.waitFor(() -> job.sent(LIST, "keyword").contains("粤B12345"));
        // The last recorded list call is the search just made, and its page size must be 50.
        assertEquals("50", job.calls(LIST).get(job.calls(LIST).size() - 1).query.get("PageSize"));
        RecyclerView list = query.getRecyclerView();
        job.waitFor(() -> MenuJob.row(list, 0) != null);
        View row = MenuJob.row(list, 0);
        assertEquals("李雷", text(row, R.id.tvCustomerName));
        // The list row shows the phone masked after its first three digits, while the details
        // screen below shows it in full.
        assertEquals("138********", text(row, R.id.tvStaffName));

        row.performClick();
        CustomerShowInfoActivity info = (CustomerShowInfoActivity) job.host.runUntil(CustomerShowInfoActivity.class, 5000);
        View shown = info.getWindow().getDecorView();
        // Both fields are filled from the details answer, so the test waits on both to avoid
        // reading a half-filled screen.
        job.waitFor(() -> "1260.5".equals(text(shown, R.id.tvTotalAmount)) && "13800138000".equals(text(shown, R.id.tvPhone)));
        // Compared as a set, so the details must have been asked for id 7 and no other id, however
        // many calls were made.
        assertEquals(MenuJob.set("7"), job.sent("/Customer/GetCustomerInfo", "id"));
        assertEquals("4", text(shown, R.id.tvComeStoreCount));
        assertEquals("李雷", text(shown, R.id.tvName));

        // The card tab's list (it adds its spacing to the base list's layout) shows the cards.
        ((TabLayout) info.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Row 1 existing means at least two cards are shown. The fragment is looked up again on
        // each poll because it may appear only after the tab is selected.
        job.waitFor(() -> cards(info) != null && MenuJob.row(cards(info).getRecyclerView(), 1) != null);
        assertEquals(MenuJob.set("7"), job.sent("/Customer/GetCustomerCardList", "customerId"));
        assertEquals("V0001", text(MenuJob.row(cards(info).getRecyclerView(), 0), R.id.tvCardCode));
        assertEquals("金卡", text(MenuJob.row(cards(info).getRecyclerView(), 1), R.id.tvCardType));
        // The card's package shows its shop count, then its sale count.
        assertEquals("2", text(MenuJob.row(cards(info).getRecyclerView(), 1), R.id.tvShopNum));
        assertEquals("10", text(MenuJob.row(cards(info).getRecyclerView(), 1), R.id.tvSaleNum));
    }

    private static CustomerCardInfoFragment cards(CustomerShowInfoActivity info) {
        for (Fragment page : info.getSupportFragmentManager().getFragments()) {
            // Only a resumed card fragment counts, so one that is attached but not resumed is
            // ignored.
            if (page instanceof CustomerCardInfoFragment && page.isResumed()) {
                return (CustomerCardInfoFragment) page;
            }
        }
        return null;
    }
}
