package com.bramevan.housekeeper.module.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bramevan.housekeeper.app.AppManager;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.UpgradeInfo;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.rxpicture.utils.ProviderUtil;
import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.RegexUtils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

import icepick.State;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Checks once per start of the main screen whether the back office has a newer version, and on
 * the user's consent downloads it into the cache directory and hands it to the installer.
 */
public class MainPresenter extends BasePresenter<MainActivity> {

    private static final int REQUEST_UPGRADE = 1;
    private static final int REQUEST_DOWNLOAD = 2;
    /**
     * This app's platform number on the back office, the same one its version notes are asked
     * with.
     */
    private static final int PLATFORM = 3;

    @Inject
    @Named("cache")
    File mCacheFile;
    @Inject
    Context mContext;

    @State
    UpgradeInfo mUpgradeInfo;

    @Override
    protected void onCreate(Bundle savedState) {
        AppManager.getInstance().inject(this);
        super.onCreate(savedState);
        // A failed check is not reported: the user just keeps the installed version.
        restartableFirst(REQUEST_UPGRADE,
                () -> DataManager.getInstance().upgrade(PLATFORM, AppContext.VERSION_NAME)
                        .filter(UpgradeInfo::isNeedUpgrade)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, upgradeInfo) -> {
                    mUpgradeInfo = upgradeInfo;
                    activity.showUpgradeDialog(upgradeInfo);
                });
        restartableFirstPro(REQUEST_DOWNLOAD,
                () -> DataManager.getInstance()
                        .download(RegexUtils.isURL(mUpgradeInfo.mAppUrl) ? mUpgradeInfo.mAppUrl : Constant.RELATIVE_URL + mUpgradeInfo.mAppUrl)
                        .map(body -> new File(FileUtils.writeResponseBodyToFile(new File(mCacheFile, "upgrade.apk").getPath(), body)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, apk) -> install(apk));
        if (savedState == null) {
            start(REQUEST_UPGRADE);
        }
    }

    /**
     * Downloads the version last offered by showUpgradeDialog.
     */
    public void downloadUpgrade() {
        start(REQUEST_DOWNLOAD);
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ProviderUtil.getUriForFile(mContext, apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
