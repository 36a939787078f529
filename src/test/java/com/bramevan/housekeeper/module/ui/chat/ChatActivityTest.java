package com.bramevan.housekeeper.module.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.Message;
import com.bramevan.housekeeper.module.ui.MainActivity;
import com.bramevan.housekeeper.module.ui.VideoPlayerActivity;
import com.bramevan.housekeeper.module.widge.video.LoopVideoView;
import com.bramevan.housekeeper.module.widge.video.VideoPlayState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backoffice.BackOffice;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chatting with a customer: the chat tab lists the conversations, a tap opens one, and a typed
 * text goes to the customer through the back office's WeiXin/SendMsg; a picture from the + panel's
 * gallery is first uploaded to WeChat's media/upload and sent with the media id it gave; a
 * customer's video is fetched from WeChat's media/get and plays in the full-screen player.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /** The customer's video, as the back office lists it among the unread messages. */
    private static final String VIDEO = "{\"code\":1,\"msg\":\"\",\"data\":{\"list\":[{\"MsgId\":\"m1\",\"MsgSource\":1,\"MsgType\":3,"
            + "\"CustomerId\":7,\"MediaId\":\"video-1\",\"ThumbMediaId\":\"thumb-1\",\"CreateTime\":\"1700000000\"}]}}";
    private BackOffice backOffice;
    private Host host;
    /** The customer's unread messages the back office answers with, when set. */
    private String unread;
    /** When set, the error status WeChat's media/get answers with. */
    private int mediaError;

    @Before
    public void setUp() throws Exception {
        backOffice = new BackOffice(new File("src/test/resources/backoffice/chat")) {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse answer = super.dispatch(request);
                if (request.getPath().contains("/cgi-bin/media/get")) {
                    return mediaError != 0 ? new MockResponse().setResponseCode(mediaError) : answer.setHeader("Content-Type", "video/mp4").setBody("mp4");
                }
                return unread != null && request.getPath().contains("/WeiXin/GetUnReadMsg") ? answer.setBody(unread) : answer;
            }
        }.start();
        host = new Host(RuntimeEnvironment.getApplication());
        host.logIn(backOffice.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        Thread.currentThread().setUncaughtExceptionHandler(null);
        UserManager.getInstance().logout();
        backOffice.stop();
    }

    @Test
    public void aTextTypedInAConversationIsSentToThatCustomer() {
        ChatActivity chat = openConversation();
        EditText input = chat.findViewById(R.id.edit_text);
        input.setText("明早九点到店");
        host.runUntil(null, 100);
        chat.findViewById(R.id.tvSend).performClick();

        View row = sentRow(chat);
        assertEquals("", input.getText().toString());
        ViewGroup bubble = (ViewGroup) ((ViewGroup) row.findViewById(R.id.rlContainer)).getChildAt(0);
        assertEquals("明早九点到店", ((TextView) bubble.getChildAt(0)).getText().toString());
        BackOffice.Call sent = backOffice.find("/WeiXin/SendMsg");
        assertEquals("明早九点到店", sent.form.get("Content"));
        assertEquals("7", sent.form.get("CustomerId"));
        assertEquals("0", sent.form.get("MsgType"));
        assertEquals("1", sent.form.get("SendType"));
        assertEquals("o7", sent.form.get("openid"));
    }

    @Test
    public void anImageFromTheGalleryIsUploadedAndSentToThatCustomer() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.CAMERA_STORAGE);
        ChatActivity chat = openConversation();
        chat.findViewById(R.id.ivAdd).performClick();
        host.runUntil(null, 100);
        chat.findViewById(R.id.tvGallery).performClick();
        // The newest start for a result: the gallery once asked for (before that, this screen's own).
        host.waitFor(() -> Intent.ACTION_GET_CONTENT.equals(shadowOf(chat).peekNextStartedActivityForResult().intent.getAction()));
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        sentRow(chat);
        BackOffice.Call upload = backOffice.find("/cgi-bin/media/upload");
        assertEquals("api.weixin.qq.com", upload.host);
        assertEquals("image", upload.query.get("type"));
        assertEquals("wx-1024", upload.query.get("access_token"));
        assertTrue(upload.parts.get("FileName").length() > 0);
        BackOffice.Call sent = backOffice.find("/WeiXin/SendMsg");
        assertEquals("media-2048", sent.form.get("MediaId"));
        assertEquals("7", sent.form.get("CustomerId"));
        assertEquals("1", sent.form.get("MsgType"));
    }

    @Test
    public void aCustomersVideoPlaysAcrossThePlayersWidth() {
        unread = VIDEO;
        // A 640x360 file on Robolectric's 320-wide screen; its player knows no picture size of its own.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
        });
        ChatActivity chat = openConversation();
        host.waitFor(() -> chat.getPresenter().getMessageList().size() == 1);
        RecyclerView messages = chat.findViewById(R.id.rvChat);
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 2000);
        ((ViewGroup) messages.getChildAt(0).findViewById(R.id.rlContainer)).getChildAt(0).performClick();

        VideoPlayerActivity player = (VideoPlayerActivity) host.runUntil(VideoPlayerActivity.class, 5000);
        TextureView video = player.findViewById(R.id.id_video_texture_view);
        // Robolectric draws no hardware layer, so the surface is handed over as Android would.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), video.getWidth(), video.getHeight());
        LoopVideoView videoView = player.findViewById(R.id.videoView);
        host.waitFor(() -> videoView.getVideoPlayState() == VideoPlayState.PLAY);
        host.runUntil(null, 100);
        assertEquals(320, video.getWidth());
        assertEquals(180, video.getHeight());
    }

    @Test
    public void aVideoThatFailsToDownloadGetsItsPlayIconBackAndSaysWhy() {
        unread = VIDEO;
        mediaError = 404;
        ChatActivity chat = openConversation();
        ViewGroup bubble = videoBubble(chat);
        View icon = bubble.getChildAt(1);
        bubble.getChildAt(0).performClick();
        assertNull(icon.getParent());

        host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(bubble, icon.getParent());
        assertEquals(2, bubble.getChildCount());
    }

    @Test
    public void aVideoTappedTwiceDownloadsTwiceAndShowsItsPlayIconOnce() {
        unread = VIDEO;
        // As on Android, an exception the main thread leaves uncaught ends the app: here, the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError(e);
        });
        ChatActivity chat = openConversation();
        ViewGroup bubble = videoBubble(chat);
        View icon = bubble.getChildAt(1);
        // The main thread has not run in between, so the first download has not ended.
        bubble.getChildAt(0).performClick();
        bubble.getChildAt(0).performClick();

        host.waitFor(() -> bubble.getChildCount() == 2);
        assertEquals(bubble, icon.getParent());
        assertEquals(2, backOffice.calls().stream().filter(call -> "video-1".equals(call.query.get("media_id"))).count());
    }

    /** Waits for the one video message; returns its bubble: the thumbnail, then the play icon. */
    private ViewGroup videoBubble(ChatActivity chat) {
        host.waitFor(() -> chat.getPresenter().getMessageList().size() == 1);
        RecyclerView messages = chat.findViewById(R.id.rvChat);
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 2000);
        return messages.getChildAt(0).findViewById(R.id.rlContainer);
    }

    /** From the app's start: the chat tab, then the first conversation. */
    private ChatActivity openConversation() {
        MainActivity main = (MainActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View chatTab = main.findViewById(R.id.tvTabChat);
        host.waitFor(() -> chatTab.getVisibility() == View.VISIBLE);
        chatTab.performClick();
        host.waitFor(() -> conversationRow(main) != null);
        conversationRow(main).performClick();
        return (ChatActivity) host.runUntil(ChatActivity.class, 5000);
    }

    /** Waits for the one message to be sent; returns its row, asserting it shows as sent. */
    private View sentRow(ChatActivity chat) {
        List<Message> shown = chat.getPresenter().getMessageList();
        host.waitFor(() -> shown.size() == 1 && shown.get(0).getStatus() == Message.CODE_SUCCESS);
        RecyclerView messages = chat.findViewById(R.id.rvChat);
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 2000);
        View row = messages.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ivError).getVisibility());
        return row;
    }

    /** The tappable part of the first conversation the chat list shows, or null. */
    private static View conversationRow(MainActivity main) {
        RecyclerView list = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof ChatListFragment) {
                list = ((ChatListFragment) page).getRecyclerView();
            }
        }
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.rlChatView);
            if (row != null) {
                return row;
            }
        }
        return null;
    }
}
