/*
 * Handles the broadcast fired when a notification from GTReceiverService is tapped, and opens the
 * screen matching the payload's code. The raw JSON arrives under KEY_JSON, as packed by
 * buildBundle. onReceive reads the envelope code and reparses the typed data where a case needs
 * it. While MainActivity still exists it launches the target activity directly. Otherwise it
 * starts the app through the package's launch intent and forwards the same extras. For codes 3 and
 * 4, opening also takes one off the per-user unread counters that GTReceiverService increments.
 */
package com.bramevan.housekeeper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.module.huaxiang.ui.staffranking.WithdrawDetailActivity_hx;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.event.RefreshEvent;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.HxNotify;
import com.bramevan.housekeeper.data.model.Message;
import com.bramevan.housekeeper.data.model.PerformanceNotify;
import com.bramevan.housekeeper.data.model.SystemNotify;
import com.bramevan.housekeeper.module.ui.MainActivity;
import com.bramevan.housekeeper.module.ui.affair.AffairActivity;
import com.bramevan.housekeeper.module.ui.affair.AffairListActivity;
import com.bramevan.housekeeper.module.ui.affair.AffairType;
import com.bramevan.housekeeper.module.ui.chat.ChatActivity;
import com.bramevan.housekeeper.module.ui.performance.PerformanceActivity;
import com.bramevan.housekeeper.module.ui.personal.PersonalNotifyEmpActivity;
import com.bramevan.housekeeper.module.ui.web.SimpleWebActivity;
import com.bramevan.housekeeper.module.ui.web.WebConfig;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.SystemUtils;

import org.greenrobot.eventbus.EventBus;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Extra key shared by buildBundle and onReceive; the payload only arrives if both sides use
     * it.
     */
    public static final String KEY_JSON = "key_json";

    /**
     * Wraps the raw push JSON as this bundle's only extra; GTReceiverService.showNotification
     * attaches it to the broadcast intent.
     */
    public static Bundle buildBundle(String data) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_JSON, data);
        return bundle;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean mainIsOpening = false;
        // The JSON is parsed twice: first for the envelope code only, then with whatever data type
        // a case needs. A code with no case opens nothing.
        String data = intent.getStringExtra(KEY_JSON);
        Response response = new Gson().fromJson(data, new TypeToken<Response>() {
        }.getType());
        switch (response.code) {
            case 0:
                Response<Message> response1 =
                        new Gson().fromJson(data, new TypeToken<Response<Message>>() {
                        }.getType());
                // Each case makes the same choice: open the target screen directly while
                // MainActivity exists, or start the app from scratch.
                mainIsOpening = SystemUtils.isExitMainActivity(context, MainActivity.class);
                if (mainIsOpening) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an
                    // Activity; the chat opens on a Conversation built from the message sender.
                    LaunchUtil.launchActivityWithFlag(context, ChatActivity.class,
                            Intent.FLAG_ACTIVITY_NEW_TASK,
                            ChatActivity.buildBundle(1, getConversation(response1.data)));
                } else {
                    // The else branch of every case repeats this launch. RESET_TASK_IF_NEEDED
                    // brings the app's task forward, and the original extras, including KEY_JSON,
                    // reach the launch activity.
                    Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(
                            "com.bramevan.housekeeper");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent1.putExtras(intent.getExtras());
                    context.startActivity(intent1);
                }
                break;
            case 2: // 绩效提醒
                PerformanceNotify notify =
                        new Gson().<Response<PerformanceNotify>>fromJson(data, new TypeToken<Response<PerformanceNotify>>() {
                        }.getType()).data;
                mainIsOpening = SystemUtils.isExitMainActivity(context, MainActivity.class);
                if (mainIsOpening) {
                    // The parsed PerformanceNotify is handed to PerformanceActivity through its
                    // bundle.
                    LaunchUtil.launchActivityWithFlag(context, PerformanceActivity.class,
                            Intent.FLAG_ACTIVITY_NEW_TASK,
                            PerformanceActivity.buildBundle(notify));
                } else {
                    Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(
                            "com.bramevan.housekeeper");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent1.putExtras(intent.getExtras());
                    context.startActivity(intent1);
                }
                break;
            case 3: // 员工分红提醒
                mainIsOpening = SystemUtils.isExitMainActivity(context, MainActivity.class);
                if (mainIsOpening) {
                    String key = "sp_notify_emp" + UserManager.getInstance()
                            .getSimpleLoginInfo().getDecryptUserID();
                    int count = (int) SPHelp.getAppParam(key, 0);
                    // Takes one off the counter but never goes below zero: 3 becomes 2, and 0
                    // stays 0. The counter is only reduced on this direct path, not when the app
                    // is started from scratch. RefreshEvent lets listeners show the new value.
                    SPHelp.setAppParam(key, count > 0 ? count - 1 : count);
                    EventBus.getDefault().post(new RefreshEvent());
                    LaunchUtil.launchActivityWithFlag(context, PersonalNotifyEmpActivity.class,
                            Intent.FLAG_ACTIVITY_NEW_TASK, null);
                } else {
                    Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(
                            "com.bramevan.housekeeper");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent1.putExtras(intent.getExtras());
                    context.startActivity(intent1);
                }
                break;
            case 4: // 系统通知
                SystemNotify systemNotify =
                        new Gson().<Response<SystemNotify>>fromJson(data, new TypeToken<Response<SystemNotify>>() {
                        }.getType()).data;
                // Without system data the tap opens nothing, although GTReceiverService still
                // showed the notification with its default title.
                if (systemNotify == null) return;
                mainIsOpening = SystemUtils.isExitMainActivity(context, MainActivity.class);
                if (mainIsOpening) {
                    String key2 = "sp_notify_system" + UserManager.getInstance()
                            .getSimpleLoginInfo().getDecryptUserID();
                    int count2 = (int) SPHelp.getAppParam(key2, 0);
                    // Same floor-at-zero decrement as code 3, applied to the system notice
                    // counter.
                    SPHelp.setAppParam(key2, count2 > 0 ? count2 - 1 : count2);
                    EventBus.getDefault().post(new RefreshEvent());
                    // Opens the notice's mXWUrl in SimpleWebActivity.
                    LaunchUtil.launchActivityWithFlag(context, SimpleWebActivity.class,
                            Intent.FLAG_ACTIVITY_NEW_TASK,
                            SimpleWebActivity.buildBundle(
                                    new WebConfig(systemNotify.mXWUrl, "", true)));
                } else {
                    Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(
                            "com.bramevan.housekeeper");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent1.putExtras(intent.getExtras());
                    context.startActivity(intent1);
                }

                break;
            case 5: //客户回访提醒
                mainIsOpening = SystemUtils.isExitMainActivity(context, MainActivity.class);
                if (mainIsOpening) {
                    // Lists unhandled affairs of the history time type for the current user. The
                    // decrypted user id must be numeric text, because Integer.parseInt throws
                    // NumberFormatException otherwise and nothing here catches it.
                    LaunchUtil.launchActivityWithFlag(context, AffairListActivity.class,
                            Intent.FLAG_ACTIVITY_NEW_TASK,
                            AffairListActivity.buildBundle(
                                    null, AffairActivity.TimeType.HISTORY, AffairType.UNHANDLED,
                                    Integer.parseInt(UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID()),
                                    null, true)
                    );
                } else {
                    Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(
                            "com.bramevan.housekeeper");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent1.putExtras(intent.getExtras());
                    context.startActivity(intent1);
                }
                break;
            case 6: // Hx提醒
                HxNotify hxNotify =
                        new Gson().<Response<HxNotify>>fromJson(data, new TypeToken<Response<HxNotify>>() {
                        }.getType()).data;
                mainIsOpening = SystemUtils.isExitMainActivity(context, MainActivity.class);
                if (mainIsOpening) {
                    // Opens WithdrawDetailActivity_hx without extras.
                    LaunchUtil.launchActivityWithFlag(context, WithdrawDetailActivity_hx.class,
                            Intent.FLAG_ACTIVITY_NEW_TASK, null);
                } else {
                    Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(
                            "com.bramevan.housekeeper");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent1.putExtras(intent.getExtras());
                    context.startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Copies five sender fields of the pushed message into a new Conversation; this method sets no
     * other fields.
     */
    private Conversation getConversation(Message message) {
        Conversation conversation = new Conversation();
        conversation.mUserName = message.getUserName();
        conversation.mUserNickName = message.getUserNickName();
        conversation.mCustomerId = message.getCustomerId();
        conversation.mUserCarNO = message.getUserCarNO();
        conversation.mUserAvatar = message.getUserAvatar();
        return conversation;
    }
}
