/*
 * Dagger component contract, scoped with @MainModule, that gets all its bindings from a
 * BaseComponent dependency. Each inject method fills the injected members of one target type: data
 * classes, presenters, fragments and activities. DaggerAppComponent implements it. A caller builds
 * the component with a BaseComponent and must call inject on an object before using that object's
 * injected fields.
 */
package com.bramevan.housekeeper.di.component;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.RetrofitDao;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.di.MainModule;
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
import com.zt.baseapp.di.component.BaseComponent;

import dagger.Component;

/**
 * BaseComponent is the only binding source. DaggerAppComponent reads cacheFile,
 * applicationContext, exteriorFile and saveFiles from it, so any new dependency has to be exposed
 * there first.
 */
@MainModule
@Component(dependencies = BaseComponent.class)
public interface AppComponent {

    /**
     * RetrofitDao is injected here, and DaggerAppComponent also provides it to DataManager.
     */
    void inject(RetrofitDao retrofitDao);

    void inject(DataManager dataManager);

    void inject(UserManager userManager);

    void inject(MainPresenter mainPresenter);

    void inject(LicenseVideoFragment licenseVideoFragment);

    void inject(VehicleVideoFragment vehicleVideoFragment);

    void inject(CarCodeBaseFragment carCodeVideoFragment);

    /**
     * DaggerAppComponent serves this one with a do-nothing injector, so calling it sets no fields.
     */
    void inject(ChatPresenter chatPresenter);

    void inject(FullImageActivity fullImageActivity);

    void inject(VideoPlayerPresenter videoPlayerPresenter);

    void inject(ReceptionRemarkPresenter receptionRemarkPresenter);

    void inject(ReceptionSurfacePresenter receptionSurfacePresenter);

    void inject(ReceptionSignPresenter receptionSignPresenter);

    void inject(CarCodePresenter carCodeFFragment);

    void inject(EmpMyQrcodeActivity empMyQrcodeActivity);

    void inject(VinBaseFragment vinBaseFragment);
}
