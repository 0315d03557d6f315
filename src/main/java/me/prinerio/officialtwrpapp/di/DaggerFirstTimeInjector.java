/*
 * Copies four values from the app component onto a FirstTimeFragment each time inject is called:
 * getRanBefore, getAllowRoot, getGrantUsageStats and getEnabledInsightcoreGdpr, in that order. The
 * injector keeps only the AppComponent, so the values are fetched fresh on every call.
 */
package me.prinerio.officialtwrpapp.di;

import dagger.internal.Preconditions;

import me.prinerio.officialtwrpapp.fragments.FirstTimeFieldInjector;
import me.prinerio.officialtwrpapp.fragments.FirstTimeFragment;

public final class DaggerFirstTimeInjector implements FirstTimeInjector {
  private final AppComponent appComponent;

  private DaggerFirstTimeInjector(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static FirstTimeBuilder builder() {
    return new FirstTimeBuilder();
  }

  private FirstTimeFragment injectFirstTimeFragment(FirstTimeFragment instance) {
    // Each setter writes to the fragment at once. If a later getter returns null and checkNotNull
    // throws, the earlier values stay set on the fragment.
    FirstTimeFieldInjector.injectRanBeforePref(instance, Preconditions.checkNotNull(appComponent.getRanBefore(), "Cannot return null from a non-@Nullable component method"));
    FirstTimeFieldInjector.injectAllowRootPref(instance, Preconditions.checkNotNull(appComponent.getAllowRoot(), "Cannot return null from a non-@Nullable component method"));
    FirstTimeFieldInjector.injectGrantUsageStatsPref(instance, Preconditions.checkNotNull(appComponent.getGrantUsageStats(), "Cannot return null from a non-@Nullable component method"));
    FirstTimeFieldInjector.injectEnabledInsightcoreGdprPref(instance, Preconditions.checkNotNull(appComponent.getEnabledInsightcoreGdpr(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @Override
  public void inject(FirstTimeFragment fragment) {
    injectFirstTimeFragment(fragment);
  }

  public static final class FirstTimeBuilder {
    private AppComponent appComponent;

    private FirstTimeBuilder() {
    }

    public FirstTimeBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }


    public FirstTimeInjector build() {
      // Fails with IllegalStateException when setAppComponent was not called; no module is needed
      // here.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFirstTimeInjector(appComponent);
    }
  }
}
