/*
 * Implements AppComponent by building, once at construction, one MembersInjector for each target
 * type. The injectors are fed by four Providers that pull File and Context values from the
 * BaseComponent held by the Builder. Builder.build requires that BaseComponent, and the private
 * constructor runs initialize to wire everything. Each inject method hands its argument to the
 * matching injector, which asks the providers for values at injection time. RetrofitDao also gets
 * a Provider, which DataManager's injector uses.
 */
package com.bramevan.housekeeper.di.component;

import android.content.Context;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.DataManager_MembersInjector;
import com.bramevan.housekeeper.data.RetrofitDao;
import com.bramevan.housekeeper.data.RetrofitDao_Factory;
import com.bramevan.housekeeper.data.RetrofitDao_MembersInjector;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.UserManager_MembersInjector;
import com.bramevan.housekeeper.module.ui.FullImageActivity;
import com.bramevan.housekeeper.module.ui.FullImageActivity_MembersInjector;
import com.bramevan.housekeeper.module.ui.MainPresenter;
import com.bramevan.housekeeper.module.ui.MainPresenter_MembersInjector;
import com.bramevan.housekeeper.module.ui.VideoPlayerPresenter;
import com.bramevan.housekeeper.module.ui.VideoPlayerPresenter_MembersInjector;
import com.bramevan.housekeeper.module.ui.chat.ChatPresenter;
import com.bramevan.housekeeper.module.ui.emp_share.EmpMyQrcodeActivity;
import com.bramevan.housekeeper.module.ui.emp_share.EmpMyQrcodeActivity_MembersInjector;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodeBaseFragment;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodeBaseFragment_MembersInjector;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodePresenter;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodePresenter_MembersInjector;
import com.bramevan.housekeeper.module.ui.identify.license.LicenseVideoFragment;
import com.bramevan.housekeeper.module.ui.identify.license.LicenseVideoFragment_MembersInjector;
import com.bramevan.housekeeper.module.ui.identify.vehicle.VehicleVideoFragment;
import com.bramevan.housekeeper.module.ui.identify.vehicle.VehicleVideoFragment_MembersInjector;
import com.bramevan.housekeeper.module.ui.identify.vin.VinBaseFragment;
import com.bramevan.housekeeper.module.ui.identify.vin.VinBaseFragment_MembersInjector;
import com.bramevan.housekeeper.module.ui.reception.ReceptionRemarkPresenter;
import com.bramevan.housekeeper.module.ui.reception.ReceptionRemarkPresenter_MembersInjector;
import com.bramevan.housekeeper.module.ui.reception.ReceptionSignPresenter;
import com.bramevan.housekeeper.module.ui.reception.ReceptionSignPresenter_MembersInjector;
import com.bramevan.housekeeper.module.ui.reception.ReceptionSurfacePresenter;
import com.bramevan.housekeeper.module.ui.reception.ReceptionSurfacePresenter_MembersInjector;
import com.zt.baseapp.di.component.BaseComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.io.File;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Feeds the cache File to most injectors, including RetrofitDao, DataManager, UserManager,
   * MainPresenter and the reception and car-code types.
   */
  private Provider<File> cacheFileProvider;

  private MembersInjector<RetrofitDao> retrofitDaoMembersInjector;

  /**
   * Supplies RetrofitDao instances to DataManager's injector.
   */
  private Provider<RetrofitDao> retrofitDaoProvider;

  private MembersInjector<DataManager> dataManagerMembersInjector;

  private Provider<Context> applicationContextProvider;

  private MembersInjector<UserManager> userManagerMembersInjector;

  private MembersInjector<MainPresenter> mainPresenterMembersInjector;

  private MembersInjector<LicenseVideoFragment> licenseVideoFragmentMembersInjector;

  private MembersInjector<VehicleVideoFragment> vehicleVideoFragmentMembersInjector;

  private MembersInjector<CarCodeBaseFragment> carCodeBaseFragmentMembersInjector;

  private Provider<File> exteriorFileProvider;

  private MembersInjector<FullImageActivity> fullImageActivityMembersInjector;

  private MembersInjector<VideoPlayerPresenter> videoPlayerPresenterMembersInjector;

  private MembersInjector<ReceptionRemarkPresenter> receptionRemarkPresenterMembersInjector;

  private MembersInjector<ReceptionSurfacePresenter> receptionSurfacePresenterMembersInjector;

  private MembersInjector<ReceptionSignPresenter> receptionSignPresenterMembersInjector;

  private MembersInjector<CarCodePresenter> carCodePresenterMembersInjector;

  private Provider<File> saveFilesProvider;

  private MembersInjector<EmpMyQrcodeActivity> empMyQrcodeActivityMembersInjector;

  private MembersInjector<VinBaseFragment> vinBaseFragmentMembersInjector;

  /**
   * Private, so build() is the only way to create a component, and it has already checked for a
   * BaseComponent.
   */
  private DaggerAppComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: each create call captures the provider or injector references current at that
   * moment. cacheFileProvider must exist before the RetrofitDao injector, which must exist before
   * retrofitDaoProvider, which must exist before DataManager's injector. Otherwise they would
   * capture null.
   */
  private void initialize(final Builder builder) {  
  
      // Reads builder.baseComponent on every get rather than once, so the File comes from
      // BaseComponent when an injection happens. A null result becomes a NullPointerException
      // instead of an injected null.
      this.cacheFileProvider = new Factory<File>(){
      @Override
      public File get() {
        File _file = builder.baseComponent.cacheFile();
        if (_file == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
          }
        return _file;
      }
    };

      this.retrofitDaoMembersInjector = RetrofitDao_MembersInjector.create(cacheFileProvider);

  // Built from retrofitDaoMembersInjector, so it has to follow that line.
  this.retrofitDaoProvider = RetrofitDao_Factory.create(retrofitDaoMembersInjector);

  // DataManager receives both a RetrofitDao from the provider above and the cache File.
  this.dataManagerMembersInjector = DataManager_MembersInjector.create(retrofitDaoProvider, cacheFileProvider);

      // Same pattern as cacheFileProvider: a fresh call to BaseComponent on each get, and a null
      // context is rejected.
      this.applicationContextProvider = new Factory<Context>(){
      @Override
      public Context get() {
        Context _applicationContext = builder.baseComponent.applicationContext();
        if (_applicationContext == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
          }
        return _applicationContext;
      }
    };

  this.userManagerMembersInjector = UserManager_MembersInjector.create(cacheFileProvider, applicationContextProvider);

  // MembersInjectors.noOp() fills the first argument with an injector that does nothing; the two
  // providers supply the cache File and the Context.
  this.mainPresenterMembersInjector = MainPresenter_MembersInjector.create(MembersInjectors.<MainPresenter>noOp(), cacheFileProvider, applicationContextProvider);

  // The raw MembersInjector cast lets the untyped noOp() result fit the parameter's generic type.
  this.licenseVideoFragmentMembersInjector = LicenseVideoFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), cacheFileProvider);

  this.vehicleVideoFragmentMembersInjector = VehicleVideoFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), cacheFileProvider);

  this.carCodeBaseFragmentMembersInjector = CarCodeBaseFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), cacheFileProvider);

      // Used only by the FullImageActivity and VideoPlayerPresenter injectors below.
      this.exteriorFileProvider = new Factory<File>(){
      @Override
      public File get() {
        File _file = builder.baseComponent.exteriorFile();
        if (_file == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
          }
        return _file;
      }
    };

  this.fullImageActivityMembersInjector = FullImageActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), exteriorFileProvider);

  this.videoPlayerPresenterMembersInjector = VideoPlayerPresenter_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), exteriorFileProvider);

  this.receptionRemarkPresenterMembersInjector = ReceptionRemarkPresenter_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), cacheFileProvider);

  this.receptionSurfacePresenterMembersInjector = ReceptionSurfacePresenter_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), cacheFileProvider);

  this.receptionSignPresenterMembersInjector = ReceptionSignPresenter_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), cacheFileProvider);

  this.carCodePresenterMembersInjector = CarCodePresenter_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), cacheFileProvider);

      // Used only by the EmpMyQrcodeActivity injector.
      this.saveFilesProvider = new Factory<File>(){
      @Override
      public File get() {
        File _file = builder.baseComponent.saveFiles();
        if (_file == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
          }
        return _file;
      }
    };

  this.empMyQrcodeActivityMembersInjector = EmpMyQrcodeActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), saveFilesProvider);

  this.vinBaseFragmentMembersInjector = VinBaseFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), cacheFileProvider);

    }

  @Override
  public void inject(RetrofitDao retrofitDao) {  retrofitDaoMembersInjector.injectMembers(retrofitDao);
  }

  @Override
  public void inject(DataManager dataManager) {  dataManagerMembersInjector.injectMembers(dataManager);
  }

  @Override
  public void inject(UserManager userManager) {  userManagerMembersInjector.injectMembers(userManager);
  }

  @Override
  public void inject(MainPresenter mainPresenter) {  mainPresenterMembersInjector.injectMembers(mainPresenter);
  }

  @Override
  public void inject(LicenseVideoFragment licenseVideoFragment) {  licenseVideoFragmentMembersInjector.injectMembers(licenseVideoFragment);
  }

  @Override
  public void inject(VehicleVideoFragment vehicleVideoFragment) {  vehicleVideoFragmentMembersInjector.injectMembers(vehicleVideoFragment);
  }

  @Override
  public void inject(CarCodeBaseFragment carCodeVideoFragment) {  carCodeBaseFragmentMembersInjector.injectMembers(carCodeVideoFragment);
  }

  @Override
  public void inject(ChatPresenter chatPresenter) {  MembersInjectors.<ChatPresenter>noOp().injectMembers(chatPresenter);
  }

  @Override
  public void inject(FullImageActivity fullImageActivity) {  fullImageActivityMembersInjector.injectMembers(fullImageActivity);
  }

  @Override
  public void inject(VideoPlayerPresenter videoPlayerPresenter) {  videoPlayerPresenterMembersInjector.injectMembers(videoPlayerPresenter);
  }

  @Override
  public void inject(ReceptionRemarkPresenter receptionRemarkPresenter) {  receptionRemarkPresenterMembersInjector.injectMembers(receptionRemarkPresenter);
  }

  @Override
  public void inject(ReceptionSurfacePresenter receptionSurfacePresenter) {  receptionSurfacePresenterMembersInjector.injectMembers(receptionSurfacePresenter);
  }

  @Override
  public void inject(ReceptionSignPresenter receptionSignPresenter) {  receptionSignPresenterMembersInjector.injectMembers(receptionSignPresenter);
  }

  @Override
  public void inject(CarCodePresenter carCodeFFragment) {  carCodePresenterMembersInjector.injectMembers(carCodeFFragment);
  }

  @Override
  public void inject(EmpMyQrcodeActivity empMyQrcodeActivity) {  empMyQrcodeActivityMembersInjector.injectMembers(empMyQrcodeActivity);
  }

  @Override
  public void inject(VinBaseFragment vinBaseFragment) {  vinBaseFragmentMembersInjector.injectMembers(vinBaseFragment);
  }

  /**
   * Holds the one required dependency until build(). The providers keep a reference to this
   * Builder and read its field on each get.
   */
  public static final class Builder {
    private BaseComponent baseComponent;
  
    private Builder() {  
    }
  
    /**
     * Fails with IllegalStateException when baseComponent(...) was never called. If the same
     * Builder is later given another BaseComponent, components it already built start reading from
     * the new one, because their providers read builder.baseComponent at get time.
     */
    public AppComponent build() {  
      if (baseComponent == null) {
        throw new IllegalStateException("baseComponent must be set");
      }
      return new DaggerAppComponent(this);
    }
  
    /**
     * Rejects null at once and returns this for chaining, as in
     * builder().baseComponent(base).build().
     */
    public Builder baseComponent(BaseComponent baseComponent) {  
      if (baseComponent == null) {
        throw new NullPointerException("baseComponent");
      }
      this.baseComponent = baseComponent;
      return this;
    }
  }
}
