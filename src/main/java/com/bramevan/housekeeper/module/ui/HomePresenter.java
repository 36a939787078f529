/*
 * Loads what the home screen shows through two restartable requests: the banner adverts for the
 * logged-in user and the menus the user may use. The menu list is built by zipping module
 * permissions with user permissions. It is then trimmed of sub-menus, CHAT and COURSE, padded with
 * NONE to whole rows of four, and stored in mMenuEnumList, which HomeFragment's adapter reads.
 * Both requests run when a view is taken and again on every requestPageData call. mIsToScanFlag
 * just holds a value for the fragment.
 */
package com.bramevan.housekeeper.module.ui;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.event.ChatPermissionEvent;
import com.bramevan.housekeeper.data.event.CoursePermissionEvent;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter extends BasePresenter<HomeFragment> {

    /**
     * Ids for the two restartables; start(id) reruns the one registered under that id.
     */
    private final int REQUEST_PERMISSION = 2;
    private final int REQUEST_ADVERTISING = 3;

    /**
     * 主页展示在九宫格内的菜单列表
     */
    public List<MenuEnum> mMenuEnumList = new ArrayList<>();
    private boolean mIsToScanFlag;//判断登录成功后是否跳转到识别页面

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst delivers only the first result of each run. Success and failure both
        // end in showBanner, with null adverts on failure.
        restartableFirst(REQUEST_ADVERTISING,
                () -> DataManager.getInstance().getHomePageAdvertising(UserManager.getInstance().getSimpleUserInfo().loginName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (fragment, advertisings) -> fragment.showBanner(true, advertisings),
                (fragment, throwable) -> fragment.showBanner(false, null));

        restartableFirst(REQUEST_PERMISSION,
                this::getModulePermission,
                (fragment, menuEnums) -> {
                    // Menus that PermissionManager lists as sub-menus never appear in the grid.
                    menuEnums.removeAll(PermissionManager.getInstance().getSubMenu());

                    //发布消息更新聊天和课程权限
                    EventBus.getDefault().post(new ChatPermissionEvent(menuEnums.contains(MenuEnum.CHAT)));
                    if (menuEnums.contains(MenuEnum.COURSE)) {
                        EventBus.getDefault().post(new CoursePermissionEvent(true));
                    } else {
                        EventBus.getDefault().post(new CoursePermissionEvent(false));
                    }
                    if (menuEnums.contains(MenuEnum.CHAT)) menuEnums.remove(MenuEnum.CHAT);
                    if (menuEnums.contains(MenuEnum.COURSE)) menuEnums.remove(MenuEnum.COURSE);

                    // Cleared and refilled in place rather than replaced, because the fragment's
                    // adapter holds this same list object.
                    mMenuEnumList.clear();
                    mMenuEnumList.addAll(menuEnums);
                    //将最后一行的功能按钮数量进行填充不包含点击事件
                    int diff = mMenuEnumList.size() % 4;
                    if (diff != 0) {
                        for (int i = 0; i < 4 - diff; i++) {
                            mMenuEnumList.add(MenuEnum.NONE);
                        }
                    }
                    // Passes the unpadded list, which the fragment only checks for CUSTOMER.
                    fragment.showMenu(menuEnums);
                },
                (fragment, throwable) -> fragment.showErrorPage(ErrorThrowable.getErrorThrowable(throwable)));
    }

    private Observable<List<MenuEnum>> getModulePermission() {
        Observable<List<MenuEnum>> zip = Observable.zip(
                PermissionManager.getInstance().getModulePermission(),
                DataManager.getInstance().getUserPermissions(),
                (menuEnums, permission) -> {
                    // Coupon-scan permission adds the QR_CODE menu. COURSE is kept only for
                    // non-demo users whose module permissions already include it.
                    if (permission.mCouponScan) {
                        menuEnums.add(MenuEnum.QR_CODE);
                    }
                    if (permission.mIsDemoUser || !menuEnums.contains(MenuEnum.COURSE)) {
                        menuEnums.remove(MenuEnum.COURSE);
                    }
                    return menuEnums;
                });
        // Both sources are subscribed on the io scheduler, and the zipped list is delivered on the
        // main thread.
        return zip.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    protected void onTakeView(HomeFragment homeFragment) {
        super.onTakeView(homeFragment);
        // Each time the fragment is attached, both requests run again.
        requestPageData();
    }

    public void requestPageData() {
        start(REQUEST_PERMISSION);
        start(REQUEST_ADVERTISING);
    }


    public void setToScanFlag(boolean isToScanFlag) {
        mIsToScanFlag = isToScanFlag;
    }

    public boolean getIsToScanFlag() {
        return mIsToScanFlag;
    }
}
