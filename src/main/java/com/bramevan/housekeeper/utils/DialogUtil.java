package com.bramevan.housekeeper.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.bramevan.housekeeper.module.dialog.PhotoSelectDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zt.baseapp.rxpicture.RxCamera;
import com.zt.baseapp.rxpicture.RxPicker;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Common dialogs.
 */
public class DialogUtil {

    /**
     * Explains that the named permission is missing and offers the app's settings page.
     */
    public static void showPermissionDialog(Context context, String permissionName) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("需要「" + permissionName + "」权限才能使用此功能，请在设置-应用-权限中开启")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                })
                .show();
    }

    /**
     * Asks before calling the number; callers hold the phone permission. No number, no dialog.
     */
    public static void showCallPhoneDialog(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) return;
        new AlertDialog.Builder(context)
                .setMessage("拨打电话：" + phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .show();
    }

    /**
     * Shows the camera/album choice at once and emits the path of the one picture taken or picked.
     * Emits nothing when the choice is dismissed.
     */
    public static Observable<String> showSimplePictureDialog(RxAppCompatActivity activity) {
        BehaviorSubject<PhotoSelectDialog.FromType> choice = BehaviorSubject.create();
        PhotoSelectDialog.show(activity, choice::onNext);
        return choice.first().flatMap(fromType -> fromType == PhotoSelectDialog.FromType.FROM_CAMERA
                ? RxCamera.of().start(activity).map(imageItem -> imageItem.getPath())
                : RxPicker.of().single(true).start(activity)
                        .compose(RxPicker.composeToPath())
                        .map(paths -> paths.get(0)));
    }
}
