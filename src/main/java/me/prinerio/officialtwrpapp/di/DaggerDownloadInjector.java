/*
 * Wires a DownloadFragment to an ArchivePresenter. inject creates the presenter, sets its
 * repository to a DownloadListService that DownloadModule builds from the app component's
 * download-list Retrofit, and then gives the presenter to the fragment. DownloadBuilder is the
 * only way to create an instance; it needs an AppComponent and makes a DownloadModule when none is
 * set. Each inject call produces a new presenter and service.
 */
package me.prinerio.officialtwrpapp.di;

import dagger.internal.Preconditions;

import me.prinerio.officialtwrpapp.api.DownloadListService;
import me.prinerio.officialtwrpapp.fragments.DownloadFieldInjector;
import me.prinerio.officialtwrpapp.fragments.DownloadFragment;
import me.prinerio.officialtwrpapp.di2.DownloadModule;
import me.prinerio.officialtwrpapp.di2.DownloadModule_ProvideDownloadApiFactory;
import me.prinerio.officialtwrpapp.presenter.ArchivePresenter;
import me.prinerio.officialtwrpapp.presenter.ArchivePresenterFactory;
import me.prinerio.officialtwrpapp.presenter.ArchivePresenter_Injector;

public final class DaggerDownloadInjector implements DownloadInjector2 {
  private final DownloadModule downloadModule;

  /**
   * Queried on each inject. A null download-list Retrofit throws NullPointerException before the
   * module provider runs.
   */
  private final AppComponent appComponent;

  private DaggerDownloadInjector(DownloadModule downloadModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.downloadModule = downloadModuleParam;
  }

  public static DownloadBuilder builder() {
    return new DownloadBuilder();
  }

  private ArchivePresenter createDownloadPresenter() {
    // Injection completes on the presenter before injectDownloadFragment stores it, so a failure
    // leaves the fragment without a new presenter.
    return injectDownloadPresenter(ArchivePresenterFactory.create());
  }

  private DownloadListService createDownloadApi() {
    return DownloadModule_ProvideDownloadApiFactory
        .provideDownloadApi(downloadModule, Preconditions.checkNotNull(appComponent.getDownloadListRetrofit(), "Cannot return null from a non-@Nullable component method"));
  }

  private DownloadFragment injectDownloadFragment(DownloadFragment instance) {
    DownloadFieldInjector.injectDownloadPresenter(instance, createDownloadPresenter());
    return instance;
  }

  private ArchivePresenter injectDownloadPresenter(ArchivePresenter instance) {
    ArchivePresenter_Injector.injectRepository(instance, createDownloadApi());
    return instance;
  }

  @Override
  public void inject(DownloadFragment fragment) {
    injectDownloadFragment(fragment);
  }

  public static final class DownloadBuilder {
    private DownloadModule downloadModule;

    private AppComponent appComponent;

    private DownloadBuilder() {
    }

    public DownloadBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }


    public DownloadInjector2 build() {
      // No setter fills downloadModule, so the first build makes a new one, and a second build on
      // the same builder reuses it.
      if (downloadModule == null) {
        this.downloadModule = new DownloadModule();
      }
      // A missing AppComponent makes this throw IllegalStateException.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerDownloadInjector(downloadModule, appComponent);
    }
  }
}
