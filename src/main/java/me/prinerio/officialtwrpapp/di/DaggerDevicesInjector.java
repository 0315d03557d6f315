/*
 * Wires a DevicesFragment to its presenter. inject builds a new RecoveryListPresenter, sets its
 * repository to an AppListService that ApiModule makes from the app component's app-list Retrofit,
 * and only then stores the presenter on the fragment. Instances come only from DevicesBuilder,
 * which requires an AppComponent and supplies a default ApiModule. Nothing is cached, so each
 * inject call makes a new presenter and a new service.
 */
package me.prinerio.officialtwrpapp.di;

import dagger.internal.Preconditions;

import me.prinerio.officialtwrpapp.api.AppListService;
import me.prinerio.officialtwrpapp.fragments.DevicesFieldInjector;
import me.prinerio.officialtwrpapp.fragments.DevicesFragment;
import me.prinerio.officialtwrpapp.di2.ApiModule;
import me.prinerio.officialtwrpapp.di2.ApiModule_ProvideApiFactory;
import me.prinerio.officialtwrpapp.presenter.RecoveryListPresenter;
import me.prinerio.officialtwrpapp.presenter.RecoveryListPresenterFactory;
import me.prinerio.officialtwrpapp.presenter.RecoveryListPresenter_Injector;

public final class DaggerDevicesInjector implements DevicesInjector {
  /**
   * Set once by the builder and passed to the module's provider each time a service is created.
   */
  private final ApiModule devicesModule;

  /**
   * Read on every inject, so the Retrofit comes from the component at that moment, not at build
   * time.
   */
  private final AppComponent appComponent;

  private DaggerDevicesInjector(ApiModule devicesModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.devicesModule = devicesModuleParam;
  }

  public static DevicesBuilder builder() {
    return new DevicesBuilder();
  }

  private AppListService createDevicesApi() {
    // If getAppListRetrofit returns null, this throws NullPointerException before the module's
    // provider is reached.
    return ApiModule_ProvideApiFactory
        .provideApi(devicesModule, Preconditions.checkNotNull(appComponent.getAppListRetrofit(), "Cannot return null from a non-@Nullable component method"));
  }

  private RecoveryListPresenter createDevicesPresenter() {
    // The presenter is fully injected before the fragment receives it, so if service creation
    // throws, the fragment's field is left untouched.
    return injectDevicesPresenter(RecoveryListPresenterFactory.create());
  }

  private DevicesFragment injectDevicesFragment(DevicesFragment instance) {
    DevicesFieldInjector.injectPresenter(instance, createDevicesPresenter());
    return instance;
  }

  private RecoveryListPresenter injectDevicesPresenter(RecoveryListPresenter instance) {
    RecoveryListPresenter_Injector.injectRepository(instance, createDevicesApi());
    return instance;
  }

  @Override
  public void inject(DevicesFragment fragment) {
    injectDevicesFragment(fragment);
  }

  public static final class DevicesBuilder {
    private ApiModule devicesModule;

    private AppComponent appComponent;

    private DevicesBuilder() {
    }

    public DevicesBuilder setAppComponent(AppComponent appComponent) {
      // A null argument fails here with NullPointerException rather than later in build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }


    public DevicesInjector build() {
      if (devicesModule == null) {
        this.devicesModule = new ApiModule();
      }
      // Throws IllegalStateException if setAppComponent was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerDevicesInjector(devicesModule, appComponent);
    }
  }
}
