/*
 * Runs one check report from the check-report menu. The item list is driven through its adapter, a
 * customer is picked on the query screen and handed back, and the save is checked on the
 * SaveCheckItem form. Items are marked on views from getChildView with a null convertView, so each
 * click acts on a newly bound child view. The form's strjson is parsed as JSON to read the marks
 * per child.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.view.View;
import android.widget.ExpandableListView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.adapter.ReceptionReportAdapter;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * A vehicle check report from the check report menu: items marked, the customer chosen, the
 * report saved (ReceptionReportSingleActivity over ReceptionReportPresenter.saveReport).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceptionCheckReportTest {
    @Rule
    public MenuJob job = new MenuJob("check-report");

    @Test
    public void theMarkedItemsAreSavedForTheChosenCustomer() {
        ReceptionCheckReportActivity menu = job.open(MenuEnum.CHECK_REPORT_SINGLE, ReceptionCheckReportActivity.class);
        menu.findViewById(R.id.tvAddReport).performClick();
        ReceptionReportSingleActivity report = (ReceptionReportSingleActivity) job.host.runUntil(ReceptionReportSingleActivity.class, 5000);
        ExpandableListView items = report.findViewById(R.id.expReport);
        // A group count of 1 shows the check items have loaded into the expandable list.
        job.waitFor(() -> items.getExpandableListAdapter().getGroupCount() == 1);
        ReceptionReportAdapter adapter = (ReceptionReportAdapter) items.getExpandableListAdapter();
        adapter.getChildView(0, 0, false, null, items).findViewById(R.id.ivFine).performClick();
        // Child 0 is bound as not last and child 1 as last; one is marked fine, the other
        // unqualified.
        adapter.getChildView(0, 1, true, null, items).findViewById(R.id.ivUnQualified).performClick();

        report.findViewById(R.id.tvSearch).performClick();
        CustomerQueryActivity query = job.child(CustomerQueryActivity.class);
        job.waitFor(() -> MenuJob.row(query.getRecyclerView(), 0) != null);
        MenuJob.row(query.getRecyclerView(), 0).performClick();
        job.waitFor(query::isFinishing);
        // The customer is delivered only after the query screen finishes; llCustomerHave turning
        // visible shows the report took it.
        MenuJob.deliver(report, query);
        assertEquals(View.VISIBLE, report.findViewById(R.id.llCustomerHave).getVisibility());

        report.findViewById(R.id.tvSave).performClick();
        job.waitFor(report::isFinishing);
        assertEquals("报告已保存", ShadowToast.getTextOfLatestToast());
        Map<String, String> form = job.backOffice.find("/Billing/SaveCheckItem").form;
        assertEquals("501", form.get("customerid"));
        assertEquals("0", form.get("sourceId"));
        // No photos were added, so the file list is sent as an empty JSON array.
        assertEquals("[]", form.get("filejson"));
        // strjson holds groups with their children; the marks are read from the first group's
        // children in item order.
        JsonArray marked = new JsonParser().parse(form.get("strjson")).getAsJsonArray()
                .get(0).getAsJsonObject().getAsJsonArray("children");
        assertEquals(1, marked.get(0).getAsJsonObject().get("yes").getAsInt());
        JsonObject unqualified = marked.get(1).getAsJsonObject();
        assertEquals(1, unqualified.get("no").getAsInt());
        // The unqualified item has no set to 1 and yes left at 0, so the two marks are kept apart.
        assertEquals(0, unqualified.get("yes").getAsInt());
    }
}
