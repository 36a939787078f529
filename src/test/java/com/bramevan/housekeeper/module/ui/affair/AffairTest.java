package com.bramevan.housekeeper.module.ui.affair;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.VisitListItem;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backoffice.BackOffice;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The follow-up (affair) screens: a store's summary from the menu and its list of follow-ups to
 * make, and registering a follow-up from a customer's details.
 */
@RunWith(RobolectricTestRunner.class)
public class AffairTest {
    private static final String NO_MORE = "{\"code\":1000,\"msg\":\"\",\"data\":null}";
    /** The store's follow-ups of the other states: none, with the same counts. */
    private static final String NONE = "{\"code\":1,\"msg\":\"\",\"data\":{\"UnHandled\":1,\"rows\":[]}}";
    private BackOffice backOffice;
    private Host host;
    /** Whether the back office has no visit types to answer. */
    private boolean noVisitTypes;

    @Before
    public void setUp() throws Exception {
        backOffice = new BackOffice(new File("src/test/resources/backoffice/affair")) {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // One page of follow-ups, all waiting to be made.
                String form = request.getBody().clone().readUtf8();
                MockResponse answer = super.dispatch(request);
                if (noVisitTypes && request.getPath().endsWith("/Visit/HuiFangType")) {
                    return answer.setBody(NO_MORE);
                }
                if (form.matches("(.*&)?HuiFangStates=[1-9](&.*)?")) {
                    return answer.setBody(NONE);
                }
                return form.matches("(.*&)?Page=([2-9]|\\d\\d+)(&.*)?") ? answer.setBody(NO_MORE) : answer;
            }
        }.start();
        host = new Host(RuntimeEnvironment.getApplication());
        host.logIn(backOffice.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        UserManager.getInstance().logout();
        backOffice.stop();
    }

    @Test
    public void theStoresSummaryOpensItsFollowUpsToMake() {
        Activity affairs = host.start(new Intent(RuntimeEnvironment.getApplication(), AffairActivity.class));
        host.waitFor(() -> "5".equals(text(affairs.findViewById(R.id.tvUnHandled))));
        assertEquals("61.50%", text(affairs.findViewById(R.id.tvCompletionRatio)));
        assertEquals("12", backOffice.find("/Visit/GroupStatistics").query.get("groupID"));

        affairs.findViewById(R.id.llUnHandled).performClick();
        AffairListActivity list = (AffairListActivity) host.runUntil(AffairListActivity.class, 5000);
        host.waitFor(() -> "待回访(1)".equals(text(list.findViewById(R.id.tvUnHandled))));
        BackOffice.Call call = visitList("HuiFangStates", "0");
        assertEquals("12", call.form.get("GroupID"));
        assertEquals("2", call.form.get("UpdateDateType"));
        RecyclerView rows = fragment(list, AffairUnHandleDetailFragment.class).getRecyclerView();
        host.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("粤B12345", text(row(rows, 0).findViewById(R.id.tvCarCode)));
    }

    @Test
    public void aFollowUpIsRegisteredFromTheCustomersDetails() {
        Activity info = host.start(new Intent(RuntimeEnvironment.getApplication(), CustomerShowInfoActivity.class)
                .putExtras(CustomerShowInfoActivity.buildBundle(7)));
        host.waitFor(() -> "4".equals(text(info.findViewById(R.id.tvComeStoreCount))));
        info.findViewById(R.id.tvVisit).performClick();

        AffairCustomerActivity customer = (AffairCustomerActivity) host.runUntil(AffairCustomerActivity.class, 5000);
        host.waitFor(() -> visitList("CustomerID", "7") != null && fragment(customer, AffairCustomerFragment.class) != null);
        assertEquals("1024", visitList("CustomerID", "7").form.get("ManagerID"));
        AffairCustomerFragment followUps = fragment(customer, AffairCustomerFragment.class);
        host.waitFor(() -> followUps.getRecyclerView().getAdapter().getItemCount() >= 3);
        // Rows: the customer's head, the state's title, then the follow-up.
        row(followUps.getRecyclerView(), 2).performClick();
        TextView register = customer.findViewById(R.id.btnRegistAffair);
        assertEquals("登记回访(1)", text(register));
        register.performClick();

        AffairRegisterActivity form = (AffairRegisterActivity) host.runUntil(AffairRegisterActivity.class, 5000);
        assertEquals("2026-12-20", text(form.findViewById(R.id.tvTime)));
        ((EditText) form.findViewById(R.id.edtContent)).setText("已电话提醒保养");
        form.findViewById(R.id.btnSubmit).performClick();
        host.waitFor(form::isFinishing);
        BackOffice.Call sent = backOffice.find("/Visit/BatchHuiFang");
        assertEquals("901", sent.form.get("huiFangIds"));
        assertEquals("已电话提醒保养", sent.form.get("content"));
        assertEquals("2026-12-20 00:00:00", sent.form.get("nextTime"));
        assertEquals("回访登记成功！", ShadowToast.getTextOfLatestToast());

        // Back on the customer's follow-ups, the list is loaded again with nothing selected.
        int loads = visitLists("CustomerID", "7").size();
        MenuJob.deliver(customer, form);
        assertEquals("登记回访(0)", text(register));
        host.waitFor(() -> visitLists("CustomerID", "7").size() > loads);
    }

    @Test
    public void aFollowUpWithoutContentIsNotSent() {
        AffairRegisterActivity form = (AffairRegisterActivity) host.start(new Intent(RuntimeEnvironment.getApplication(),
                AffairRegisterActivity.class).putExtras(AffairRegisterActivity.buildBundle("901", null)));
        ((EditText) form.findViewById(R.id.edtContent)).setText("  ");
        form.findViewById(R.id.btnSubmit).performClick();
        host.runUntil(null, 500);
        assertEquals("回访内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(backOffice.find("/Visit/BatchHuiFang"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void aDayLimitPickedWhenThereAreNoVisitTypesKeepsTheScreen() {
        noVisitTypes = true;
        VisitListItem.Rows rows = new VisitListItem.Rows();
        rows.mCustomerID = 7;
        Activity customer = host.start(new Intent(RuntimeEnvironment.getApplication(), AffairCustomerActivity.class)
                .putExtras(AffairCustomerActivity.buildBundle(rows, null, 1024)));
        host.waitFor(() -> "无回访类型数据！".equals(ShadowToast.getTextOfLatestToast()));
        customer.findViewById(R.id.rbtn5Day).performClick();
        assertFalse(customer.isFinishing());
    }

    /** The Visit/VisitList requests whose form has the field at the value. */
    private List<BackOffice.Call> visitLists(String field, String value) {
        List<BackOffice.Call> found = new ArrayList<>();
        for (BackOffice.Call call : backOffice.calls()) {
            if (call.path.endsWith("/Visit/VisitList") && value.equals(call.form.get(field))) {
                found.add(call);
            }
        }
        return found;
    }

    private BackOffice.Call visitList(String field, String value) {
        List<BackOffice.Call> found = visitLists(field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The screen's fragment of the type, looked up through the nested fragment managers. */
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <F extends Fragment> F find(List<Fragment> fragments, Class<F> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            F nested = find(fragment.getChildFragmentManager().getFragments(), type);
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /** The view the list shows at the position, as the list's adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private <T> void await(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        host.waitFor(() -> subscriber.getCompletions() > 0 || !subscriber.getOnErrorEvents().isEmpty());
        subscriber.assertNoErrors();
    }
}
