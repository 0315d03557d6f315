package me.prinerio.officialtwrpapp.di;

import me.prinerio.officialtwrpapp.api.DownloadListService;
import me.prinerio.officialtwrpapp.download.DownloadApiProvider;
import me.prinerio.officialtwrpapp.di2.DownloadModule;
import me.prinerio.officialtwrpapp.presenter.VersionCheckPresenter;
import me.prinerio.officialtwrpapp.presenter.VersionCheckPresenterInjector;

/**
 * Builds on an existing AppComponent. Its download service is made from that component's download
 * Retrofit.
 */
public final class DownloadComponentImpl implements DownloadInjector {
  private final DownloadModule networkModule;

  private final AppComponent appComponent;

  private DownloadComponentImpl(DownloadModule networkModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.networkModule = networkModuleParam;

  }

  public static DownloadComponentBuilder builder() {
    return new DownloadComponentBuilder();
  }

  private DownloadListService getDownloadService() {
    // Resolved again on each injection, so getDownloadRetrofit runs every time.
    return DownloadApiProvider.provideDownloadApi(networkModule, d.a.a.c(appComponent.getDownloadRetrofit(), "Cannot return null from a non-@Nullable component method"))
        ;
  }

  private VersionCheckPresenter injectMembers(VersionCheckPresenter instance) {
    VersionCheckPresenterInjector.injectSetService(instance, getDownloadService());
    return instance;
  }

  @Override
  public void inject(VersionCheckPresenter versionCheckPresenter) {
    injectMembers(versionCheckPresenter);
  }

  /**
   * DownloadModule has no setter, so build always creates one.
   */
  public static final class DownloadComponentBuilder {
    private DownloadModule networkModule;

    private AppComponent appComponent;

    private DownloadComponentBuilder() {
    }

    /**
     * Required in practice, because getDownloadService calls through this component.
     */
    public DownloadComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = d.a.a.b(appComponent);
      return this;
    }

    public DownloadInjector build() {
      if (networkModule == null) {
        this.networkModule = new DownloadModule();
      }
      d.a.a.a(appComponent, AppComponent.class);
      return new DownloadComponentImpl(networkModule, appComponent);
    }
  }
}
