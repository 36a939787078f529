/*
 * A single instance routes member injection for the app's classes into Dagger. init builds the
 * AppComponent on top of the shared BaseComponent and keeps both. Each inject overload hands its
 * target to the matching AppComponent method. The crop presenter overload instead runs its
 * generated injector by hand, with a provider drawn from the BaseComponent.
 */
package com.bramevan.housekeeper.app;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.di.component.AppComponent;
import com.bramevan.housekeeper.di.component.DaggerAppComponent;
import com.bramevan.housekeeper.module.ui.FullImageActivity;
import com.bramevan.housekeeper.module.ui.MainPresenter;
import com.bramevan.housekeeper.module.ui.VideoPlayerPresenter;
import com.bramevan.housekeeper.module.ui.chat.ChatPresenter;
import com.bramevan.housekeeper.module.ui.emp_share.EmpMyQrcodeActivity;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodeBaseFragment;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodePresenter;
import com.bramevan.housekeeper.module.ui.identify.license.LicenseVideoFragment;
import com.bramevan.housekeeper.module.ui.identify.vehicle.VehicleVideoFragment;
import com.bramevan.housekeeper.module.ui.identify.vin.VinBaseFragment;
import com.bramevan.housekeeper.module.ui.reception.ReceptionRemarkPresenter;
import com.bramevan.housekeeper.module.ui.reception.ReceptionSignPresenter;
import com.bramevan.housekeeper.module.ui.reception.ReceptionSurfacePresenter;
import com.bramevan.housekeeper.module.widge.rxpicture.ui.RxCropActivity;
import com.bramevan.housekeeper.module.widge.rxpicture.ui.RxCropPresenter;
import com.bramevan.housekeeper.module.widge.rxpicture.ui.RxCropPresenter_MembersInjector;
import com.zt.baseapp.di.component.BaseComponent;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.internal.MembersInjectors;

/**
 * Holds the app's Dagger components. init must run (in App.onCreate) before any inject call.
 */
public class AppManager {

    /**
     * Kept beside the AppComponent because the crop presenter's injector reads cacheFile from it
     * directly.
     */
    private BaseComponent mBaseComponent;
    /**
     * Null until init runs, and every AppComponent-backed inject overload dereferences it, so
     * calling any of them earlier throws NullPointerException.
     */
    private AppComponent mAppComponent;

    /**
     * The JVM initialises AppManagerHolder on the first call here, so the instance is created
     * lazily, exactly once, and shared by every caller.
     */
    public static AppManager getInstance() {
        return AppManagerHolder.INSTANCE;
    }

    public void init(BaseComponent baseComponent) {
        mBaseComponent = baseComponent;
        // A second init call replaces both components, and every later injection uses the new
        // ones.
        mAppComponent = DaggerAppComponent.builder().baseComponent(baseComponent).build();
    }

    /**
     * Fills the annotated fields of the target. The overloads below differ only in the target
     * type, and that type picks the AppComponent method.
     */
    public void inject(DataManager dataManager) {
        mAppComponent.inject(dataManager);
    }

    public void inject(UserManager userManager) {
        mAppComponent.inject(userManager);
    }

    public void inject(MainPresenter mainPresenter) {
        mAppComponent.inject(mainPresenter);
    }

    public void inject(LicenseVideoFragment licenseVideoFragment) {
        mAppComponent.inject(licenseVideoFragment);
    }

    public void inject(VehicleVideoFragment vehicleVideoFragment) {
        mAppComponent.inject(vehicleVideoFragment);
    }

    public void inject(CarCodeBaseFragment carCodeBaseFragment) {
        mAppComponent.inject(carCodeBaseFragment);
    }

    public void inject(ChatPresenter chatPresenter) {
        mAppComponent.inject(chatPresenter);
    }

    public void inject(FullImageActivity fullImageActivity) {
        mAppComponent.inject(fullImageActivity);
    }

    public void inject(VideoPlayerPresenter videoPlayerPresenter) {
        mAppComponent.inject(videoPlayerPresenter);
    }

    public void inject(ReceptionRemarkPresenter receptionRemarkPresenter) {
        mAppComponent.inject(receptionRemarkPresenter);
    }

    public void inject(ReceptionSurfacePresenter receptionSurfacePresenter) {
        mAppComponent.inject(receptionSurfacePresenter);
    }

    public void inject(ReceptionSignPresenter receptionSignPresenter) {
        mAppComponent.inject(receptionSignPresenter);
    }

    public void inject(CarCodePresenter carCodePresenter) {
        mAppComponent.inject(carCodePresenter);
    }

    public void inject(EmpMyQrcodeActivity empMyQrcodeActivity) {
        mAppComponent.inject(empMyQrcodeActivity);
    }

    public void inject(VinBaseFragment vinBaseFragment) {
        mAppComponent.inject(vinBaseFragment);
    }

    /**
     * The app's own crop presenter is not an AppComponent target, so its committed injector is
     * fed the cache file straight from the base component.
     */
    public void inject(RxCropPresenter rxCropPresenter) {
        // The noOp injector stands for the BasePresenter supertype, so nothing is injected at that
        // level. mBaseComponent::cacheFile is a Provider, so cacheFile is asked for only when
        // injectMembers reads it.
        RxCropPresenter_MembersInjector.create(
                MembersInjectors.<BasePresenter<RxCropActivity>>noOp(), mBaseComponent::cacheFile)
                .injectMembers(rxCropPresenter);
    }

    private static class AppManagerHolder {
        private static final AppManager INSTANCE = new AppManager();
    }
}
