/*
 * Drives the chat-history screen under Robolectric against a BackOffice mock server that serves
 * the files under backoffice/chathistory, with the body of GetUnReadMsg replaced by the history
 * field once a test sets it. Each test builds the activity directly from a Conversation bundle and
 * taps the load-more control, clear, or the page step buttons. The local waitFor pumps the main
 * looper while the server and network threads answer. The first load always gets the stored
 * two-message answer, because history is still null then. The tests check the list, the page total
 * and the recorded requests.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backoffice.BackOffice;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryActivityTest {
    private BackOffice backOffice;
    /** The customer's messages the back office answers with, when set. */
    private String history;

    @Before
    public void setUp() throws Exception {
        // The anonymous dispatch reads history on every request, on the server's thread, so a test
        // can change the answer between two taps without restarting the server.
        backOffice = new BackOffice(new File("src/test/resources/backoffice/chathistory")) {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse answer = super.dispatch(request);
                // Only GetUnReadMsg paths are overridden, and only while history is non-null;
                // every other request keeps the file-based answer.
                return history != null && request.getPath().contains("/WeiXin/GetUnReadMsg") ? answer.setBody(history) : answer;
            }
        }.start();
        // Points the data layer at this test's server; setUp runs again before each test, so each
        // test starts with a new server URL.
        DataManager.getInstance().changeBaseUrl(backOffice.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        backOffice.stop();
    }

    @Test
    public void loadedMessagesAreStoredListedNewestFirstAndCleared() {
        // A database from before version 18, whose message table lacks the columns
        // MigrationMessage adds.
        Application app = RuntimeEnvironment.getApplication();
        // The database file is written at the app's database path before the screen exists, so the
        // screen's first open finds this older table and schema number.
        File file = app.getDatabasePath("ZTDataBase.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `message3`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`CustomerId` INTEGER,"
                + "`CreateTime` TEXT,`MsgType` INTEGER,`MsgId` TEXT,`MediaId` TEXT,`ThumbMediaId` TEXT,"
                + "`Content` TEXT,`ReadState` INTEGER,`MsgSource` INTEGER,`MediaPath` TEXT,"
                + "`ThumbMediaPath` TEXT,`Status` INTEGER,`alias` TEXT)");
        // setVersion stores 17 in the file's schema version. The database is closed before the
        // screen starts, so the app opens the file on its own.
        old.setVersion(17);
        old.close();

        Conversation conversation = new Conversation();
        conversation.mCustomerId = 7;
        conversation.mOpenId = "o7";
        // buildBundle carries customer id 7 and open id o7; the openid assertion below checks that
        // the second one reaches the request query.
        ChatHistoryActivity screen = Robolectric.buildActivity(ChatHistoryActivity.class,
                new Intent(app, ChatHistoryActivity.class).putExtras(ChatHistoryActivity.buildBundle(conversation)))
                .setup().get();
        TextView total = (TextView) screen.findViewById(R.id.tvTotalPage);

        screen.getTvLoadMore().performClick();
        // Both conditions are awaited together, because the total label and the presenter's list
        // are updated separately and either may lag the other.
        waitFor(() -> "1".equals(total.getText().toString()) && screen.getPresenter().mDataList.size() == 2);
        assertEquals(Arrays.asList("明早九点可以", "还有位吗"), shown(screen));
        assertEquals("o7", backOffice.find("/WeiXin/GetUnReadMsg").query.get("openid"));

        // The screen's tvRight opens a confirmation dialog, and the view with the same id inside
        // that dialog confirms the clear.
        screen.findViewById(R.id.tvRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        waitFor(() -> screen.getPresenter().mDataList.isEmpty());
        assertEquals("0", total.getText().toString());
    }

    @Test
    public void aLoadMoreThatFetchesNothingKeepsTheStoredHistory() throws Exception {
        Conversation conversation = new Conversation();
        conversation.mCustomerId = 7;
        conversation.mOpenId = "o7";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatHistoryActivity.class)
                .putExtras(ChatHistoryActivity.buildBundle(conversation));
        ChatHistoryActivity screen = Robolectric.buildActivity(ChatHistoryActivity.class, intent).setup().get();
        screen.getTvLoadMore().performClick();
        // Waiting for the control to be enabled again ensures the second tap is taken as a new
        // load rather than landing while the first one is still running.
        waitFor(() -> screen.getPresenter().mDataList.size() == 2 && screen.getTvLoadMore().isEnabled());

        history = "{\"code\":1,\"msg\":\"\",\"data\":{\"list\":[]}}";
        Thread.sleep(600); // taps within half a second of the last are dropped
        screen.getTvLoadMore().performClick();
        waitFor(() -> "已无更多数据!".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly two GetUnReadMsg requests prove that the second tap reached the server instead
        // of being dropped.
        assertEquals(2, backOffice.calls().stream().filter(call -> call.path.endsWith("/WeiXin/GetUnReadMsg")).count());

        // Opened again, the screen lists what is stored.
        ChatHistoryActivity again = Robolectric.buildActivity(ChatHistoryActivity.class, intent).setup().get();
        TextView total = (TextView) again.findViewById(R.id.tvTotalPage);
        waitFor(() -> "1".equals(total.getText().toString()) && again.getPresenter().mDataList.size() == 2);
        assertEquals(Arrays.asList("明早九点可以", "还有位吗"), shown(again));
    }

    @Test
    public void theStepButtonsLeaveAClearedPageFieldAlone() {
        Conversation conversation = new Conversation();
        conversation.mCustomerId = 7;
        ChatHistoryActivity screen = Robolectric.buildActivity(ChatHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatHistoryActivity.class)
                        .putExtras(ChatHistoryActivity.buildBundle(conversation))).setup().get();
        EditText page = (EditText) screen.findViewById(R.id.edtCurIndex);
        // An empty page field is the edge case: the step buttons have no number to step from.
        page.setText("");

        screen.findViewById(R.id.ivReduce).performClick();
        screen.findViewById(R.id.ivAdd).performClick();
        assertEquals("", page.getText().toString());
    }

    /** The contents of the messages the list shows, top to bottom. */
    private static List<String> shown(ChatHistoryActivity screen) {
        RecyclerView list = screen.getRecyclerView();
        list.measure(0, 0);
        // A 20000-pixel-tall layout gives room for every row, so the child count can equal the
        // data size; a short layout would bind only the rows that fit.
        list.layout(0, 0, 1080, 20000);
        assertEquals(screen.getPresenter().mDataList.size(), list.getChildCount());
        List<String> contents = new ArrayList<>();
        // The contents come from the presenter's list, and the child-count assertion above ties
        // them to what is drawn.
        for (Message message : screen.getPresenter().mDataList) {
            contents.add(message.getContent());
        }
        return contents;
    }

    private static void waitFor(BooleanSupplier condition) {
        // The loop runs at most 500 rounds of 20 ms (10000 ms in all) and stops as soon as the
        // condition holds.
        for (int t = 0; t < 10000 && !condition.getAsBoolean(); t += 20) {
            // idleFor moves Robolectric's main-looper clock 20 ms ahead and runs whatever became
            // due. The real sleep after it gives the server and OkHttp threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Asserts once more after the loop, so a condition that never held fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
