/*
 * Exercises the potential-project screen through three flows that share setUp. setUp opens the
 * screen from the home menu and waits until the statistics show. It also checks that store group 5
 * is sent and reads the sale total. Child screens are opened by clicks, and their results are
 * handed back with MenuJob.deliver in the order the app returns them: customer, then project, then
 * the save that opens the list. Sent values are checked on the recorded back-office calls, so each
 * assertion names the endpoint and the field as received.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import backoffice.BackOffice;

import static com.bramevan.housekeeper.Host.text;
import static org.junit.Assert.assertEquals;

/**
 * Potential projects, opened from the home menu: the default store's statistics; adding a project
 * for a customer found by plate with a project picked from the service list, after which the list
 * opens newest first; closing a project from the list with a cause, after which the list reloads;
 * saving a project whose date has passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PotentialProjectActivityTest {
    @Rule
    public MenuJob job = new MenuJob("potential");
    private PotentialProjectActivity screen;

    @Before
    public void setUp() throws Exception {
        screen = job.open(MenuEnum.POTENTIAL, PotentialProjectActivity.class);
        // The statistics count showing 6 signals that the first answer has been bound.
        job.waitFor(() -> "6".equals(text(screen, R.id.tvStatistics1)));
        assertEquals("5", job.calls("/HideProject/HideProjectStatistics").get(0).query.get("groupId"));
        assertEquals("12800.5", text(screen, R.id.tvPotentialSale));
    }

    @Test
    public void anAddedProjectIsSentAndListedNewestFirst() {
        screen.findViewById(R.id.ivAddPotentialProject).performClick();
        PotentialProjectAddActivity add = job.child(PotentialProjectAddActivity.class);

        add.findViewById(R.id.rlSearch).performClick();
        CustomerQueryActivity query = job.child(CustomerQueryActivity.class);
        ((EditText) query.findViewById(R.id.edtCarCode)).setText("粤B12345");
        query.findViewById(R.id.tvSearch).performClick();
        job.waitFor(() -> MenuJob.row(query.getRecyclerView(), 0) != null);
        MenuJob.row(query.getRecyclerView(), 0).performClick();
        // The add screen shows the chosen customer's name only after the query screen's result is
        // delivered to it.
        MenuJob.deliver(add, query);
        assertEquals("李雷", text(add, R.id.tvName));

        add.findViewById(R.id.tvSelectProject).performClick();
        PotentialProjectSelectActivity select = job.child(PotentialProjectSelectActivity.class);
        job.waitFor(() -> MenuJob.row(allProjects(select), 0) != null);
        View project = MenuJob.row(allProjects(select), 0);
        assertEquals("机油更换", text(project, R.id.tvName));
        project.performClick();
        MenuJob.deliver(add, select);
        // Picking a project fills the quote with that project's price at two decimals.
        assertEquals("280.00", text(add, R.id.etQuote));

        ((EditText) add.findViewById(R.id.etPredictConsumeDay)).setText("7");
        // A day count of 7 gives the date a week from today in the pattern yyyy年MM月dd日. The same
        // string is expected in the form's ExecDate, so display and request share one format.
        String execDate = LocalDate.now().plusDays(7).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
        assertEquals(execDate, text(add, R.id.tvPredictConsumeDate));
        ((EditText) add.findViewById(R.id.etDescription)).setText("换季保养");
        add.findViewById(R.id.butSave).performClick();
        // The add screen finishes only after its save, so waiting for that puts the AddProject
        // call on record before the form is read.
        job.waitFor(add::isFinishing);

        Map<String, String> sent = job.calls("/HideProject/AddProject").get(0).form;
        assertEquals("7", sent.get("CustomerId"));
        // CustomeName is the key exactly as the back office receives it.
        assertEquals("李雷", sent.get("CustomeName"));
        assertEquals("粤B12345", sent.get("CardCode"));
        assertEquals("31", sent.get("ProjectId"));
        assertEquals("0", sent.get("ProjectType"));
        assertEquals("280.00", sent.get("Price"));
        assertEquals(execDate, sent.get("ExecDate"));
        assertEquals("换季保养", sent.get("Note"));

        // Delivering the add screen's result to the main screen is what opens the detail list
        // checked next.
        MenuJob.deliver(screen, add);
        PotentialProjectDetailActivity list = (PotentialProjectDetailActivity) job.host.runUntil(PotentialProjectDetailActivity.class, 5000);
        job.waitFor(() -> MenuJob.row(list.getRecyclerView(), 0) != null);
        BackOffice.Call asked = job.calls("/HideProject/HideProjectList").get(0);
        assertEquals("CreateTime", asked.form.get("sort"));
        assertEquals("DESC", asked.form.get("order"));
        // sort CreateTime with order DESC lists newest first, and groupidArray carries the same
        // store group 5 as the statistics request.
        assertEquals("5", asked.form.get("groupidArray"));
        assertEquals("李雷", text(MenuJob.row(list.getRecyclerView(), 0), R.id.tvCustomerName));
        // The list shows the quote with a ¥ prefix and no decimals, while the form sent 280.00.
        assertEquals("报价：¥280", text(MenuJob.row(list.getRecyclerView(), 0), R.id.tvQuote));
    }

    @Test
    public void aProjectClosedFromTheListIsSentWithItsCause() {
        screen.findViewById(R.id.layoutPotentialProjectDetail).performClick();
        PotentialProjectDetailActivity list = (PotentialProjectDetailActivity) job.host.runUntil(PotentialProjectDetailActivity.class, 5000);
        job.waitFor(() -> MenuJob.row(list.getRecyclerView(), 0) != null);
        assertEquals("0", job.calls("/HideProject/HideProjectList").get(0).form.get("status"));
        View row = MenuJob.row(list.getRecyclerView(), 0);
        // The row's button reads 修改 and opens the edit screen; closing is reached from there
        // through tvRight.
        assertEquals("修改", text(row, R.id.btnAlterOrCloseDetail));

        row.findViewById(R.id.btnAlterOrCloseDetail).performClick();
        PotentialProjectEditActivity edit = job.child(PotentialProjectEditActivity.class);
        job.waitFor(() -> "李雷".equals(text(edit, R.id.tvName)));
        // The project id 41 loaded here is the one the close request sends back.
        assertEquals("41", job.calls("/HideProject/HideProjectView").get(0).query.get("id"));

        edit.findViewById(R.id.tvRight).performClick();
        Dialog cause = ShadowDialog.getLatestDialog();
        ((EditText) cause.findViewById(R.id.etCause)).setText(" 客户已在别处保养 ");
        cause.findViewById(R.id.butSubmit).performClick();
        job.waitFor(edit::isFinishing);
        Map<String, String> sent = job.calls("/HideProject/CloseProjects").get(0).form;
        assertEquals("41", sent.get("id"));
        // The cause is typed with surrounding spaces and sent trimmed.
        assertEquals("客户已在别处保养", sent.get("remark"));

        MenuJob.deliver(list, edit);
        // A second list call shows that delivering the edit result reloads the list.
        job.waitFor(() -> job.calls("/HideProject/HideProjectList").size() == 2);
    }

    @Test
    public void aProjectWhoseDateHasPassedIsSavedWithThatDate() {
        screen.findViewById(R.id.layoutPotentialProjectDetail).performClick();
        PotentialProjectDetailActivity list = (PotentialProjectDetailActivity) job.host.runUntil(PotentialProjectDetailActivity.class, 5000);
        job.waitFor(() -> MenuJob.row(list.getRecyclerView(), 0) != null);
        MenuJob.row(list.getRecyclerView(), 0).findViewById(R.id.btnAlterOrCloseDetail).performClick();
        PotentialProjectEditActivity edit = job.child(PotentialProjectEditActivity.class);
        job.waitFor(() -> "李雷".equals(text(edit, R.id.tvName)));
        // For a project whose date has passed, the day-count field is left empty.
        assertEquals("", text(edit, R.id.etPredictConsumeDay));

        edit.findViewById(R.id.butSave).performClick();
        job.waitFor(edit::isFinishing);
        Map<String, String> sent = job.calls("/HideProject/UpdateProject").get(0).form;
        assertEquals("41", sent.get("ID"));
        // ExecDate is sent as yyyy-MM-dd here, unlike the add screen's format, and keeps the
        // loaded date instead of computing a new one.
        assertEquals("2020-01-08", sent.get("ExecDate"));
    }

    /** The list of the select screen's first tab (全部). */
    private static RecyclerView allProjects(PotentialProjectSelectActivity select) {
        PotentialProjectSelectFragment all = (PotentialProjectSelectFragment) select.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":0");
        // Null until the pager has added the fragment for page 0.
        return all == null ? null : all.getRecyclerView();
    }
}
