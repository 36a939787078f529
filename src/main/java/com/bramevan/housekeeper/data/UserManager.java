package com.bramevan.housekeeper.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bramevan.housekeeper.app.AppManager;
import com.bramevan.housekeeper.data.model.LoginInfo;
import com.bramevan.housekeeper.data.model.UserInfo;
import com.bramevan.housekeeper.network.ResponseHandle;
import com.bramevan.housekeeper.receiver.GTReceiverService;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.SPHelp;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户管理: the login answer and the credentials that produced it, kept in memory and saved as
 * JSON in the app settings so both survive a restart.
 */
public class UserManager {
    private static final String SP_LOGIN_INFO = "SP_LOGIN_INFO";
    private static final String SP_USER_INFO = "SP_USER_INFO";

    @Inject
    @Named("cache")
    File mCacheFile;
    @Inject
    Context mContext;

    private final Gson mGson = new Gson();
    private volatile LoginInfo mLoginInfo;
    private volatile UserInfo mUserInfo;

    private UserManager() {
        AppManager.getInstance().inject(this);
        mLoginInfo = mGson.fromJson((String) SPHelp.getAppParam(SP_LOGIN_INFO, ""), LoginInfo.class);
        mUserInfo = mGson.fromJson((String) SPHelp.getAppParam(SP_USER_INFO, ""), UserInfo.class);
        SPHelp.setUser(getSimpleAlias());
    }

    public static UserManager getInstance() {
        return UserManagerHolder.INSTANCE;
    }

    /**
     * Logs in and, on code success, saves the answer and the credentials. Other codes become an
     * ErrorThrowable with the server's message.
     */
    public Observable<LoginInfo> login(String userName, String password) {
        return requestLogin(userName, password)
                .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<LoginInfo> requestLogin(String userName, String password) {
        return DataManager.getInstance().login(userName, password, getDeviceId())
                .flatMap(response -> {
                    if (!response.isSuccess() || response.data == null) {
                        return Observable.<LoginInfo>error(new ErrorThrowable(response.code, response.msg));
                    }
                    mLoginInfo = response.data;
                    mUserInfo = new UserInfo(userName, password);
                    SPHelp.setAppParam(SP_LOGIN_INFO, mGson.toJson(mLoginInfo));
                    SPHelp.setAppParam(SP_USER_INFO, mGson.toJson(mUserInfo));
                    SPHelp.setUser(getSimpleAlias());
                    return Observable.just(mLoginInfo);
                });
    }

    /**
     * Logs in again with the saved credentials to replace an expired token.
     */
    public Observable<LoginInfo> refreshLoginInfo() {
        UserInfo userInfo = getSimpleUserInfo();
        if (TextUtils.isEmpty(userInfo.loginName)) {
            return Observable.error(new ErrorThrowable(-120, "登录已失效，请重新登录"));
        }
        return requestLogin(userInfo.loginName, userInfo.loginPassword);
    }

    /**
     * Emits the login info, refreshed first when its token has expired, or null when nobody is
     * logged in.
     */
    public Observable<LoginInfo> getLoginInfoObservable() {
        return Observable.defer(() -> mLoginInfo != null && mLoginInfo.isTokenInvalid()
                ? refreshLoginInfo() : Observable.just(mLoginInfo));
    }

    /**
     * May be null when nobody is logged in.
     */
    public LoginInfo getSimpleLoginInfo() {
        return mLoginInfo;
    }

    public Observable<Boolean> hasLogin() {
        return Observable.just(mLoginInfo != null);
    }

    public Observable<UserInfo> getUserInfoObservable() {
        return Observable.fromCallable(this::getSimpleUserInfo);
    }

    /**
     * Never null: without saved credentials both fields are null.
     */
    public UserInfo getSimpleUserInfo() {
        return mUserInfo != null ? mUserInfo : new UserInfo();
    }

    /**
     * The push alias and owner of the user's local data and settings: company id and user id, or
     * an empty string when nobody is logged in.
     */
    public String getSimpleAlias() {
        LoginInfo info = mLoginInfo;
        return info == null ? "" : info.getDecryptCSID() + "_" + info.getDecryptUserID();
    }

    /**
     * The alias is read now, so a later logout does not change what is emitted. Emits nothing when
     * nobody is logged in.
     */
    public Observable<String> getAlias() {
        return Observable.just(getSimpleAlias()).filter(alias -> !TextUtils.isEmpty(alias));
    }

    /**
     * The current user's cache directory, created if needed, ending with a separator.
     */
    public String getCurCacheFile() {
        File dir = new File(mCacheFile, getSimpleAlias());
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A sub-directory of the user's cache for one customer, created if needed.
     */
    public String getCurCacheFile(String customerId) {
        File dir = new File(getCurCacheFile(), customerId);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Unbinds the push alias and forgets the login; the credentials stay for the login form.
     */
    public void logout() {
        GTReceiverService.unBindAlias(mContext);
        mLoginInfo = null;
        SPHelp.removeAppParam(SP_LOGIN_INFO);
        SPHelp.setUser("");
    }

    @SuppressLint("HardwareIds")
    private String getDeviceId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static class UserManagerHolder {
        private static final UserManager INSTANCE = new UserManager();
    }
}
