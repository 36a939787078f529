/*
 * Keeps one WXToken in memory for the whole app and sends customer messages through DataManager.
 * getTokenObservable reuses the cached token, or fetches one when none is cached and a login
 * exists; refreshToken always fetches. Both overwrite the cache as tokens arrive. sendMessage
 * picks a path by message type: text is sent directly, media files are uploaded first and the
 * returned media id is sent, and coupons are posted as a JSON string.
 */
package com.bramevan.housekeeper.data;

import android.text.TextUtils;

import com.bramevan.housekeeper.data.model.AbsMessage;
import com.bramevan.housekeeper.data.model.MessageType;
import com.bramevan.housekeeper.data.model.WXToken;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.FileUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

public class WXManager {

    /**
     * Shared cache for every caller of the single instance. It is null until a fetch or refresh
     * emits, and is written on whatever thread that fetch emits on.
     */
    private WXToken mWXToken;

    /**
     * Returns the one instance that WXManagerHolder creates when that class is first loaded.
     */
    public static synchronized WXManager getInstance() {
        return WXManagerHolder.INSTANCE;
    }

    /**
     * mWXToken is read when this method is called, not at subscription, so an observable built
     * before a token is cached will still see null. The whole chain, including any fetch, runs on
     * the io scheduler.
     */
    public Observable<WXToken> getTokenObservable() {
        return Observable.just(mWXToken)
                .flatMap(wxToken -> {
                    // Fetches with false only when nothing is cached and simple login info is
                    // present. If there is no login, the null token goes through Observable.just,
                    // which RxJava 1 allows, and is emitted as null.
                    return wxToken == null && UserManager.getInstance().getSimpleLoginInfo() != null ?
                            DataManager.getInstance().getWXToken(false)
                                    .doOnNext(wxToken1 -> mWXToken = wxToken1)
                            : Observable.just(wxToken);
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Reads the cache without fetching; an empty string means no token has been stored yet.
     */
    public String getSimpleWXToken() {
        return mWXToken != null ? mWXToken.mAccessToken : "";
    }

    /**
     * Passes true to getWXToken, where the read path passes false, and replaces the cache with
     * each emitted token. No scheduler is set here, so the work runs where the subscriber
     * subscribes.
     */
    public Observable<WXToken> refreshToken() {
        return DataManager.getInstance().getWXToken(true)
                .doOnNext(wxToken1 -> mWXToken = wxToken1);
    }

    /**
     * custId is forwarded on every path except coupons. The customer id that is sent always comes
     * from the message itself, not from the parameters.
     */
    public Observable<Response> sendMessage(int storeId, String custId, AbsMessage msg) {
        switch (msg.getMsgType()) {
            case TEXT:
                return sendTextMessage(storeId, msg.getCustomerId(), msg.getContent(), custId);
            case IMAGE:
                return sendImageMessage(storeId, msg.getCustomerId(), msg.getMediaPath(), custId);
            case VOICE:
                return sendVoiceMessage(storeId, msg.getCustomerId(), msg.getMediaPath(), custId);
            case VIDEO:
                return sendVideoMessage(storeId, msg.getCustomerId(), msg.getMediaPath(), custId);
            case COUPON:
                return sendCoupon(msg.getJsonStr());
            // Any type not listed above falls back to sending the message content as text.
            default:
                return sendTextMessage(storeId, msg.getCustomerId(), msg.getContent(), custId);
        }
    }

    private Observable<Response> sendCoupon(String jsonStr) {
        return DataManager.getInstance().sendCoupon(jsonStr);
    }

    /**
     * The upload and the send run in sequence: sendMessage only starts after uploadMedia emits a
     * media resource. The text slot is null and the media id fills the media slot.
     */
    private Observable<Response> sendVideoMessage(int storeId, int customerId,
                                                  String path, String custId) {
        return DataManager.getInstance()
                .uploadMedia(MessageType.VIDEO, FileUtils.getFileByPath(path))
                .flatMap(mediaResource -> {
                    // An empty or missing media id becomes an ErrorThrowable with code 65792, so
                    // no message is sent without a media reference.
                    if (TextUtils.isEmpty(mediaResource.mMediaId)) {
                        return Observable.error(new ErrorThrowable(65792, "上传失败,请重试!"));
                    }
                    return DataManager.getInstance().sendMessage(storeId, customerId,
                            MessageType.VIDEO, null, mediaResource.mMediaId, null, null, custId);
                });
    }

    /**
     * Same upload-then-send flow as video, with IMAGE as the type for both the upload and the
     * message.
     */
    public Observable<Response> sendImageMessage(int storeId, int customerId,
                                                 String path, String custId) {
        return DataManager.getInstance()
                .uploadMedia(MessageType.IMAGE, FileUtils.getFileByPath(path))
                .flatMap(mediaResource -> {
                    if (TextUtils.isEmpty(mediaResource.mMediaId)) {
                        return Observable.error(new ErrorThrowable(65792, "上传失败,请重试!"));
                    }
                    return DataManager.getInstance().sendMessage(storeId, customerId,
                            MessageType.IMAGE, null, mediaResource.mMediaId, null, null, custId);
                });
    }

    /**
     * Same upload-then-send flow as video, with VOICE as the type for both steps.
     */
    public Observable<Response> sendVoiceMessage(int storeId, int customerId,
                                                 String path, String custId) {
        return DataManager.getInstance()
                .uploadMedia(MessageType.VOICE, FileUtils.getFileByPath(path))
                .flatMap(mediaResource -> {
                    if (TextUtils.isEmpty(mediaResource.mMediaId)) {
                        return Observable.error(new ErrorThrowable(65792, "上传失败,请重试!"));
                    }
                    return DataManager.getInstance().sendMessage(storeId, customerId,
                            MessageType.VOICE, null, mediaResource.mMediaId, null, null, custId);
                });
    }

    /**
     * Needs no upload: content goes in the text slot and the media id slot is null.
     */
    private Observable<Response> sendTextMessage(int storeId, int customerId,
                                                 String content, String custId) {
        return DataManager.getInstance().sendMessage(storeId, customerId,
                MessageType.TEXT, content, null, null, null, custId);
    }


    /**
     * The JVM creates INSTANCE once, when this class is first touched, which happens inside
     * getInstance.
     */
    private static class WXManagerHolder {
        private static WXManager INSTANCE = new WXManager();
    }
}
