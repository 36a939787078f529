package com.module.huaxiang.ui.staffsend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.module.huaxiang.R;
import com.module.huaxiang.ui.HxTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sending activities to a staff member: pick the staff member, then the store's activities with
 * those already sent to them ticked, and save; the staff member's detail screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffSendTest extends HxTestBase {

    @Override
    protected String job() {
        return "hx-staffsend";
    }

    @Test
    public void thePickedStaffGetsTheTickedActivities() {
        SelectStaffActivity_hx staffScreen = (SelectStaffActivity_hx) host.start(
                new Intent(RuntimeEnvironment.getApplication(), SelectStaffActivity_hx.class));
        RecyclerView staff = staffScreen.findViewById(R.id.rv_staffSend);
        waitFor(() -> staff.getChildCount() == 2);
        assertEquals("赵六", ((android.widget.TextView) staff.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        staff.getChildAt(1).performClick();
        host.runUntil(null, 100);
        assertTrue(((CheckBox) staff.getChildAt(1).findViewById(R.id.cb_staff)).isChecked());
        staffScreen.findViewById(R.id.bt_next).performClick();

        SelectActivityActivity_hx acScreen = (SelectActivityActivity_hx) host.runUntil(SelectActivityActivity_hx.class, 5000);
        RecyclerView acts = acScreen.findViewById(R.id.rv_staffSend);
        waitFor(() -> acts.getChildCount() == 2);
        assertEquals("u2", backOffice.find("/hx/app/staff/activityList").query.get("userId"));
        BackOffice.Call list = backOffice.find("/hx/app/activity/list");
        assertEquals("s1", list.query.get("storeId"));
        assertEquals("1", list.query.get("status"));
        // The activity already sent to the staff member is ticked; the other one is ticked now.
        assertTrue(((CheckBox) acts.getChildAt(0).findViewById(R.id.cb_ac)).isChecked());
        assertFalse(((CheckBox) acts.getChildAt(1).findViewById(R.id.cb_ac)).isChecked());
        acts.getChildAt(1).performClick();
        acScreen.findViewById(R.id.bt_next).performClick();

        StaffDetailActivity_hx detail = (StaffDetailActivity_hx) host.runUntil(StaffDetailActivity_hx.class, 5000);
        BackOffice.Call save = backOffice.find("/hx/app/staffSend/save");
        assertEquals("u2", save.form.get("userId"));
        assertEquals("3,7", save.form.get("actIds"));
        assertEquals("u2", detail.getIntent().getStringExtra("userId"));
        assertTrue(acScreen.isFinishing() && staffScreen.isFinishing());

        // A plain tap on the QR image opens no popup (which hides the image); only a swipe up does.
        View qr = detail.findViewById(R.id.iv_qr_bottom);
        qr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 800, 0));
        qr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 800, 0));
        assertEquals(View.VISIBLE, qr.getVisibility());
    }
}
