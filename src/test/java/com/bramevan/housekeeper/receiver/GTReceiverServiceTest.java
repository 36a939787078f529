/*
 * Drives push delivery end to end. Each test starts a BackOffice on the push folder, logs a Host
 * in against it, opens MainActivity and waits for its chat tab, then hands a JSON payload to the
 * push SDK. deliver() takes the service Intent the SDK started and runs GTReceiverService itself.
 * theOnlyNotification() waits for exactly one posted notification, and the tests fire its content
 * intent to see which chat opens.
 */
package com.bramevan.housekeeper.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.module.ui.MainActivity;
import com.bramevan.housekeeper.module.ui.chat.ChatActivity;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push notifications: a message the push service delivers reaches GTReceiverService, which posts
 * a notification; tapping it goes through NotificationReceiver to the screen the message is for.
 */
@RunWith(RobolectricTestRunner.class)
public class GTReceiverServiceTest {
    /**
     * A successful reply (code 0) with a message from customer 7 named 李四; the tests expect its
     * Content as the notification text and its CustomerId in the chat the tap opens.
     */
    private static final String FROM_7 = "{\"code\":0,\"msg\":\"\",\"data\":{\"CustomerId\":7,\"MsgType\":0,"
            + "\"Content\":\"还有位吗\",\"MsgId\":\"m1\",\"MsgSource\":1,\"UserName\":\"李四\"}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackOffice backOffice;
    private Host host;

    @Before
    public void setUp() throws Exception {
        // The back office must start before logIn, since start sets the JVM proxy and trust store
        // that the app's HTTP client takes up when it is built.
        backOffice = new BackOffice(new File("src/test/resources/backoffice/push")).start();
        host = new Host(app);
        host.logIn(backOffice.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // UserManager is reached through one shared instance, so without this the login would
        // carry into the next test; stopping the back office then clears the proxy and trust-store
        // properties.
        UserManager.getInstance().logout();
        backOffice.stop();
    }

    @Test
    public void aCustomersMessageIsNotifiedAndTheTapOpensTheirChat() throws Exception {
        startMain();
        deliver(FROM_7);

        Notification notification = theOnlyNotification();
        assertEquals("你收到了一条消息", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("还有位吗", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        ChatActivity chat = (ChatActivity) host.runUntil(ChatActivity.class, 5000);
        assertEquals(7, chat.getPresenter().getConversation().mCustomerId);
        assertEquals("李四", chat.getPresenter().getTitle());
    }

    @Test
    public void aMessageForAnotherCustomerDuringAChatIsNotifiedAndTheTapOpensTheirChat() throws Exception {
        startMain();
        Conversation other = new Conversation();
        other.mCustomerId = 8;
        other.mOpenId = "o8";
        // A chat with customer 8 is already open when customer 7's message arrives.
        ChatActivity chat = (ChatActivity) host.start(new Intent(app, ChatActivity.class)
                .putExtras(ChatActivity.buildBundle(1, other)));
        deliver(FROM_7);

        // The message for customer 7 is not added to the open chat with customer 8.
        assertTrue(chat.getPresenter().getMessageList().isEmpty());
        Notification notification = theOnlyNotification();
        assertEquals("还有位吗", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        notification.contentIntent.send();
        host.runUntil(null, 500);
        // After the tap the foreground chat belongs to customer 7, not to the customer 8 chat that
        // was showing.
        assertEquals(7, ((ChatActivity) host.current()).getPresenter().getConversation().mCustomerId);
    }

    /** MainActivity, once the home page has loaded the shop's modules, chat among them. */
    private void startMain() {
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));
        // Waiting for the chat tab keeps delivery from starting before the home page has loaded
        // the shop's modules.
        host.waitFor(() -> main.findViewById(R.id.tvTabChat).getVisibility() == View.VISIBLE);
    }

    /** Hands the payload to the push SDK and runs the service it starts, as Android would. */
    private void deliver(String payload) {
        assertTrue(PushManager.getInstance().deliverMessage(app, payload.getBytes(StandardCharsets.UTF_8)));
        // deliverMessage only asks for the service to start; Robolectric records that request, and
        // the test takes it here and checks that it targets GTReceiverService.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GTReceiverService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the test creates it and starts
        // it with the recorded Intent, flags 0 and start id 1.
        Robolectric.buildService(GTReceiverService.class, start).create().startCommand(0, 1);
        host.runUntil(null, 100);
    }

    private Notification theOnlyNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test waits for a first notification and then asserts there is exactly one, which
        // catches a message posted twice.
        host.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }
}
