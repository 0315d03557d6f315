/*
 * Injects the download service into VersionCheckPresenter, taking the Retrofit it needs from a
 * parent AppComponent given to the builder. The builder must receive that component before build,
 * and the download module is created with defaults. Each inject call makes a fresh service lookup
 * over the parent's Retrofit and writes it into the presenter.
 */
package me.prinerio.officialtwrpapp.di;

import dagger.internal.Preconditions;

import me.prinerio.officialtwrpapp.api.DownloadListService;
import me.prinerio.officialtwrpapp.di2.DownloadModule;
import me.prinerio.officialtwrpapp.di2.DownloadModule_ProvideDownloadApiFactory;
import me.prinerio.officialtwrpapp.presenter.VersionCheckPresenter;
import me.prinerio.officialtwrpapp.presenter.VersionCheckPresenter_Injector;

/**
 * Builds on an existing AppComponent. Its download service is made from the component's Retrofit
 * that serves dl.json, the one DownloadFragment's list uses.
 */
public final class DownloadComponentImpl implements DownloadInjector {
  private final DownloadModule downloadModule;

  /**
   * Parent component; only its download-list Retrofit is used here.
   */
  private final AppComponent appComponent;

  private DownloadComponentImpl(DownloadModule downloadModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.downloadModule = downloadModuleParam;

  }

  public static DownloadComponentBuilder builder() {
    return new DownloadComponentBuilder();
  }

  private DownloadListService getDownloadService() {
    // Resolved again on each injection, so getDownloadListRetrofit runs every time.
    return DownloadModule_ProvideDownloadApiFactory.provideDownloadApi(downloadModule, Preconditions.checkNotNull(appComponent.getDownloadListRetrofit(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Sets the presenter's service field; inject ignores the returned instance.
   */
  private VersionCheckPresenter injectMembers(VersionCheckPresenter instance) {
    VersionCheckPresenter_Injector.injectService(instance, getDownloadService());
    return instance;
  }

  @Override
  public void inject(VersionCheckPresenter versionCheckPresenter) {
    injectMembers(versionCheckPresenter);
  }

  public static final class DownloadComponentBuilder {
    private DownloadModule downloadModule;

    private AppComponent appComponent;

    private DownloadComponentBuilder() {
    }

    /**
     * A null component is rejected here with NullPointerException.
     */
    public DownloadComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * The download module is defaulted before the parent check, and a missing setAppComponent
     * still ends in IllegalStateException.
     */
    public DownloadInjector build() {
      if (downloadModule == null) {
        this.downloadModule = new DownloadModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DownloadComponentImpl(downloadModule, appComponent);
    }
  }
}
