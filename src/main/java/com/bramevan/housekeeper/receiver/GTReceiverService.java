/*
 * Receives push SDK callbacks, turns each pass-through JSON payload into a system notification,
 * and manages the alias that links the device's push client to the logged-in user.
 * onReceiveMessageData parses the payload's envelope and branches on its code to pick a title and
 * text. Some codes also update per-user unread counters or post EventBus events. The method then
 * passes the raw JSON to showNotification, which wraps it in a broadcast to NotificationReceiver
 * so the same JSON is parsed again on tap. Every notification this class shows draws its id from
 * the one static counter.
 */
package com.bramevan.housekeeper.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.event.MessageEvent;
import com.bramevan.housekeeper.data.event.RefreshEvent;
import com.bramevan.housekeeper.data.model.HxNotify;
import com.bramevan.housekeeper.data.model.Message;
import com.bramevan.housekeeper.data.model.MessageType;
import com.bramevan.housekeeper.data.model.PerformanceNotify;
import com.bramevan.housekeeper.data.model.SystemNotify;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.chat.ChatActivity;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.SystemUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 继承GTIntentService接收来自个推的消息
 */
public class GTReceiverService extends GTIntentService {
    /**
     * Counter used as both the notification id and the PendingIntent request code;
     * showNotification increments it before use, so the first notification gets 0x112.
     */
    public static int id = 0x111;

    /**
     * 此方法用于接收个推ClientId，并绑定别名
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.d("GTIntentService", "clientId = " + clientId);
        // Binds the alias from UserManager once the push client id is known; the bind runs on the
        // io scheduler, the boolean result is only logged, and an error is shown as a toast.
        UserManager.getInstance().getAlias()
                .map(alias -> PushManager.getInstance().bindAlias(context, alias))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isToken -> LogUtil.e("个推绑定" + (isToken ? "成功" : "失败")),
                        throwable -> ToastUtil.showToast(throwable.toString()));
    }

    /**
     * 此方法用于接收在线状态变化
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    /**
     * 此方法用于接收透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        byte[] payload = message.getPayload();
        // A message without a payload is logged and produces no notification.
        if (payload == null) {
            LogUtil.d("GTIntentService", "receiver payload = null");
        } else {
            String data = new String(payload);
            LogUtil.d("GTIntentService", "receiver payload = " + data);
            // Any exception thrown while parsing or showing is caught here and ends the method
            // without a notification.
            try {
                // This first parse reads only the envelope's code and msg; each case then reparses
                // the same string with its own data type.
                Response response = new Gson().fromJson(data, new TypeToken<Response>() {
                }.getType());
                // Defaults kept by codes with no case and by cases that do not replace them: the
                // app name as title, the envelope's msg as text.
                String title = context.getString(R.string.app_name);
                String content = response.msg;
                switch (response.code) {
                    case 0:
                        // Without the chat module permission a chat message is dropped entirely,
                        // with no event and no notification.
                        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.CHAT)) return;
                        Response<Message> newMsg =
                                new Gson().fromJson(data, new TypeToken<Response<Message>>() {
                                }.getType());
                        // The event is posted before the foreground check, so an open ChatActivity
                        // still receives the message.
                        EventBus.getDefault().post(new MessageEvent(Observable.just(newMsg)));
                        // When ChatActivity is the current activity and the app is in the
                        // foreground, the event is enough and no notification is shown.
                        if (SystemUtils.isThisActivity(context, ChatActivity.class)
                                && !SystemUtils.isBackground(context)) return;
                        Message message1 = newMsg.data;
                        title = "你收到了一条消息";
                        // Text messages show their content; image, video and voice messages show a
                        // bracketed placeholder label; any other type falls back to its content.
                        content = message1.getMsgType() == MessageType.TEXT.value ? message1.getContent() :
                                message1.getMsgType() == MessageType.IMAGE.value ? "[图片]" :
                                        message1.getMsgType() == MessageType.VIDEO.value ? "[视频]" :
                                                message1.getMsgType() == MessageType.VOICE.value ? "[语音]" : message1.getContent();
                        break;
                    case 2: // 绩效提醒
                        title = new Gson().<Response<PerformanceNotify>>fromJson(data, new TypeToken<Response<PerformanceNotify>>() {
                        }.getType()).data.mTitle;
                        break;
                    case 3: // 员工分红提醒
                        title = "员工分红提醒";
                        // Unread count kept per user id. Each receipt adds 1, so 2 becomes 3.
                        // NotificationReceiver takes 1 off when the notification is opened while
                        // MainActivity exists. RefreshEvent lets listeners redisplay the count.
                        String key = "sp_notify_emp" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID();
                        int count = (int) SPHelp.getAppParam(key, 0);
                        SPHelp.setAppParam(key, ++count);
                        EventBus.getDefault().post(new RefreshEvent());
                        break;
                    case 4: // 系统通知
                        SystemNotify systemNotify =
                                new Gson().<Response<SystemNotify>>fromJson(data, new TypeToken<Response<SystemNotify>>() {
                                }.getType()).data;
                        // When data is missing the default title is kept, but the counter is still
                        // incremented and the notification still shown.
                        if (systemNotify != null) {
                            title = systemNotify.mXWTitle;
                        }
                        String systemKey = "sp_notify_system" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID();
                        int total = (int) SPHelp.getAppParam(systemKey, 0);
                        SPHelp.setAppParam(systemKey, ++total);
                        EventBus.getDefault().post(new RefreshEvent());
                        break;
                    case 5: //客户回访提醒
                        title = "客户回访通知";
                        break;
                    case 6: // Hx提醒
                        HxNotify notify = new Gson().<Response<HxNotify>>fromJson(data, new TypeToken<Response<HxNotify>>() {
                        }.getType()).data;
                        if (notify != null) {
                            title = notify.mTitle;
                            content = notify.mContent;
                        }
                        break;
                }
                // Reached by every code that did not return early; codes with no case show the
                // defaults.
                showNotification(context, title, content, data);
            } catch (Exception e) {
            }

        }
    }

    public static void showNotification(Context context, String title, String content, String data) {
        // A fresh id per call keeps earlier notifications on screen and gives each PendingIntent
        // its own request code, so FLAG_UPDATE_CURRENT cannot overwrite the JSON extra of one
        // still showing.
        id++;
        Intent intent = new Intent(context, NotificationReceiver.class);
        // The whole raw JSON travels in the extras so NotificationReceiver can choose the screen
        // by the same code on tap.
        intent.putExtras(NotificationReceiver.buildBundle(data));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setTicker(context.getString(R.string.app_name))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    /**
     * 此方法用于接收GTCmdMessage消息
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    /**
     * 此方法用于接收推送服务运行时的PID
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * 个推绑定别名：先解绑，解绑成功后延迟10秒再绑定
     *
     * @param context 上下文
     * @param alias   要绑定的别名
     */
    public static void bindAlias(Context context, String alias) {
        // The unBindAlias argument is evaluated at once on the calling thread, before any
        // scheduler applies. If it returns false, the filter drops the value and no bind happens.
        // Otherwise the bind runs 10 seconds later on delay's computation scheduler, and the
        // result is logged on the main thread.
        Observable.just(PushManager.getInstance().unBindAlias(context, alias, false))
                .filter(aBoolean -> aBoolean)
                .delay(10, TimeUnit.SECONDS)
                .map(aBoolean -> PushManager.getInstance().bindAlias(context, alias))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> LogUtil.e("个推绑定" + (aBoolean ? "成功" : "失败")),
                        throwable -> ToastUtil.showToast(throwable.toString()));
    }

    /**
     * 个推解除绑定别名
     *
     * @param context 上下文
     */
    public static void unBindAlias(Context context) {
        // Unbinds the current alias from UserManager, passing true as the third argument where
        // bindAlias passes false; the result is only logged.
        UserManager.getInstance().getAlias()
                .map(alias -> PushManager.getInstance().unBindAlias(context, alias, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> LogUtil.e("个推解绑" + (aBoolean ? "成功" : "失败")),
                        throwable -> ToastUtil.showToast(throwable.toString()));
    }
}
