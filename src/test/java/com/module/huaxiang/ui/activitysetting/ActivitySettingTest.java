/*
 * Covers two steps reached from the activity hub, which is started with extra id "5" and loads
 * /hx/app/activity/detail. The first test edits the details screen and checks every field of the
 * save form, including those left as loaded, then waits for the hub's second detail call. The
 * second test adds a question with three option rows and checks how the options and the answer are
 * encoded, then waits for the question list to be fetched again. Both tests read the form only
 * after the request is recorded and the editing screen is finishing.
 */
package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.ui.HxTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Setting up a marketing activity from its hub (opened from the activity's detail): the details
 * step saves the changed values under the activity's id; the questionnaire step adds a question.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest extends HxTestBase {

    @Override
    protected String job() {
        // Bodies come from hx-activitysetting; paths it lacks, such as the login, fall back to the
        // shared huaxiang folder.
        return "hx-activitysetting";
    }

    @Test
    public void theDetailsStepSavesTheChangedActivityUnderItsId() {
        CreateActivityActivity_hx hub = (CreateActivityActivity_hx) host.start(new Intent(
                RuntimeEnvironment.getApplication(), CreateActivityActivity_hx.class).putExtra("id", "5"));
        waitFor(() -> text(hub, R.id.tv_acName).equals("春季保养"));
        assertEquals("3次", text(hub, R.id.tv_replaceNum));
        // The hub fetches the detail with the id it was started with.
        assertEquals("5", backOffice.find("/hx/app/activity/detail").query.get("id"));

        hub.findViewById(R.id.ll_ac).performClick();
        AddActivityActivity_hx details = (AddActivityActivity_hx) host.runUntil(AddActivityActivity_hx.class, 5000);
        assertEquals("春季保养", text(details, R.id.et_name));
        assertEquals("9.9", text(details, R.id.et_money));
        assertTrue(((CheckBox) details.findViewById(R.id.switch_carCheck)).isChecked());
        ((EditText) details.findViewById(R.id.et_name)).setText("夏季保养");
        ((EditText) details.findViewById(R.id.et_money)).setText("19.999");
        ((CheckBox) details.findViewById(R.id.switch_carCheck)).setChecked(false);
        details.findViewById(R.id.bt_save).performClick();

        waitFor(() -> backOffice.find("/hx/app/activity/save") != null && details.isFinishing());
        Map<String, String> form = backOffice.find("/hx/app/activity/save").form;
        assertEquals("5", form.get("id"));
        assertEquals("夏季保养", form.get("name"));
        // The typed 19.999 is cut to two decimals, giving 19.99; rounding would have given 20.00.
        assertEquals("19.99", form.get("money"));
        // Fields the test did not change are sent as loaded: num, both dates, the image URL and
        // the replace count that the hub showed as 3次.
        assertEquals("100", form.get("num"));
        assertEquals("2026-03-01", form.get("beginTime"));
        assertEquals("2026-03-31", form.get("endTime"));
        assertEquals("http://img.example/a.png", form.get("imgUrl"));
        assertEquals("3", form.get("replaceNum"));
        // The unticked car check is sent as 0.
        assertEquals("0", form.get("carCheck"));
        // The hub reloads the saved activity.
        waitFor(() -> backOffice.calls().stream().filter(c -> c.path.equals("/hx/app/activity/detail")).count() == 2);
    }

    @Test
    public void aQuestionIsSavedWithItsFilledOptionsAndTheRightOnesNumbered() {
        CreateActivityActivity_hx hub = (CreateActivityActivity_hx) host.start(new Intent(
                RuntimeEnvironment.getApplication(), CreateActivityActivity_hx.class).putExtra("id", "5"));
        waitFor(() -> text(hub, R.id.tv_acName).equals("春季保养"));
        hub.findViewById(R.id.ll_topic).performClick();
        QuestionnaireSettingActivity_hx questions = (QuestionnaireSettingActivity_hx) host.runUntil(QuestionnaireSettingActivity_hx.class, 5000);
        RecyclerView rows = questions.findViewById(R.id.rv_staffSend);
        waitFor(() -> rows.getChildCount() == 1);
        // Loaded questions are shown numbered from 1.
        assertEquals("1. 您的车用哪种机油？", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_question)).getText().toString());
        questions.findViewById(R.id.bt_add).performClick();

        // Of three options the empty one is dropped, so the ticked third becomes answer 2.
        AddQuestionnaireActivity_hx add = (AddQuestionnaireActivity_hx) host.runUntil(AddQuestionnaireActivity_hx.class, 5000);
        add.findViewById(R.id.bt_addOption).performClick();
        LinearLayout options = add.findViewById(R.id.ll_option);
        // After one tap on the add button there are three option rows, and the test leaves the
        // second one empty.
        assertEquals(3, options.getChildCount());
        ((EditText) add.findViewById(R.id.et_question)).setText("多久保养一次？");
        ((EditText) options.getChildAt(0).findViewById(R.id.et_option)).setText("半年");
        ((EditText) options.getChildAt(2).findViewById(R.id.et_option)).setText("一年;或一万公里");
        ((CheckBox) options.getChildAt(2).findViewById(R.id.cb_option)).setChecked(true);
        add.findViewById(R.id.bt_save).performClick();

        waitFor(() -> backOffice.find("/hx/app/questionnaire/save") != null && add.isFinishing());
        Map<String, String> form = backOffice.find("/hx/app/questionnaire/save").form;
        assertEquals("5", form.get("actId"));
        assertEquals("多久保养一次？", form.get("question"));
        // Empty options are dropped and the rest are joined with ';'. A ';' typed inside an option
        // becomes the full-width '；', so 一年;或一万公里 is sent as 一年；或一万公里 and cannot split into two
        // options.
        assertEquals("半年;一年；或一万公里", form.get("option"));
        assertEquals("2", form.get("answer"));
        // No id is sent, so the question is saved as a new one.
        assertFalse(form.containsKey("id"));
        // The questionnaire screen fetches its list a second time after the save.
        waitFor(() -> backOffice.calls().stream().filter(c -> c.path.equals("/hx/app/questionnaire/list")).count() == 2);
    }
}
