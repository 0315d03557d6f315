/*
 * Supplies a GraphFragment with an UpdatePresenter whose API, update timestamp and network monitor
 * all come from the app component. inject goes through injectGraphFragment, which first has
 * createGraphPresenter build and fill the presenter and then calls GraphFragmentSetter. The
 * UpdateModule is held for the life of the injector and used each time a ChangelogService is made.
 * GraphBuilder is the only way to construct the injector.
 */
package me.prinerio.officialtwrpapp.di;

import dagger.internal.Preconditions;

import me.prinerio.officialtwrpapp.api.ChangelogService;
import me.prinerio.officialtwrpapp.fragments.GraphFragment;
import me.prinerio.officialtwrpapp.fragments.GraphFragmentSetter;
import me.prinerio.officialtwrpapp.di2.UpdateModule;
import me.prinerio.officialtwrpapp.di2.UpdateModule_ProvideUpdateApiFactory;
import me.prinerio.officialtwrpapp.presenter.UpdatePresenter;
import me.prinerio.officialtwrpapp.presenter.UpdatePresenterFactory;
import me.prinerio.officialtwrpapp.presenter.UpdatePresenter_Injector;

/**
 * Builds GraphFragment dependencies. Each inject call creates a new UpdatePresenter and a new
 * ChangelogService from getOperatorListRetrofit.
 */
public final class DaggerGraphInjector implements GraphInjector {
  /**
   * Created by the builder when none was given, and shared by every createGraphApi call.
   */
  private final UpdateModule graphModule;

  /**
   * Source of the operator-list Retrofit, timestamp and network monitor, all read anew on each
   * inject.
   */
  private final AppComponent appComponent;

  private DaggerGraphInjector(UpdateModule graphModuleParam, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.graphModule = graphModuleParam;
  }

  public static GraphBuilder builder() {
    return new GraphBuilder();
  }

  private UpdatePresenter createGraphPresenter() {
    return injectGraphPresenter(UpdatePresenterFactory.create());
  }

  private ChangelogService createGraphApi() {
    // The check runs before provideUpdateApi, so the module never receives a null Retrofit.
    return UpdateModule_ProvideUpdateApiFactory
        .provideUpdateApi(graphModule, Preconditions.checkNotNull(appComponent.getOperatorListRetrofit(), "Cannot return null from a non-@Nullable component method"));
  }

  private GraphFragment injectGraphFragment(GraphFragment instance) {
    GraphFragmentSetter.setPresenter(instance, createGraphPresenter());
    return instance;
  }

  private UpdatePresenter injectGraphPresenter(UpdatePresenter instance) {
    // The order is API, then timestamp, then network monitor. If a later getter returns null,
    // the presenter keeps the earlier fields but never reaches the fragment.
    UpdatePresenter_Injector.injectApi(instance, createGraphApi());
    UpdatePresenter_Injector.injectMccUpdateTimestamp(instance, Preconditions.checkNotNull(appComponent.getMccUpdateTimestamp(), "Cannot return null from a non-@Nullable component method"));
    UpdatePresenter_Injector.injectNetworkMonitor(instance, Preconditions.checkNotNull(appComponent.getNetworkMonitor(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @Override
  public void inject(GraphFragment fragment) {
    injectGraphFragment(fragment);
  }

  public static final class GraphBuilder {
    private UpdateModule graphModule;

    private AppComponent appComponent;

    private GraphBuilder() {
    }

    public GraphBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }


    public GraphInjector build() {
      // No setter exists for graphModule, so the first build creates the default UpdateModule.
      if (graphModule == null) {
        this.graphModule = new UpdateModule();
      }
      // Throws IllegalStateException if no AppComponent was set; graphModule cannot be null by
      // this point.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerGraphInjector(graphModule, appComponent);
    }
  }
}
