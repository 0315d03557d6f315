/*
 * Copies four values from the app component onto a SettingsFragment on each inject call:
 * getAllowRoot, getGrantUsageStats, getEnabledInsightcoreGdpr and getAllowFlashingBoot, set in
 * that order. The injector holds only the AppComponent, which SettingsBuilder makes mandatory, and
 * it caches none of the values.
 */
package me.prinerio.officialtwrpapp.di;

import dagger.internal.Preconditions;

import me.prinerio.officialtwrpapp.fragments.SettingsFragment;
import me.prinerio.officialtwrpapp.fragments.SettingsFragmentSetters;

public final class DaggerSettingsInjector implements SettingsInjector {
  private final AppComponent appComponent;

  private DaggerSettingsInjector(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static SettingsBuilder builder() {
    return new SettingsBuilder();
  }

  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    // The setters run one by one, so a null from a later getter throws after the earlier values
    // have already been written to the fragment.
    SettingsFragmentSetters.setAllowRoot(instance, Preconditions.checkNotNull(appComponent.getAllowRoot(), "Cannot return null from a non-@Nullable component method"));
    SettingsFragmentSetters.setGrantUsageStats(instance, Preconditions.checkNotNull(appComponent.getGrantUsageStats(), "Cannot return null from a non-@Nullable component method"));
    SettingsFragmentSetters.setEnabledInsightcoreGdpr(instance, Preconditions.checkNotNull(appComponent.getEnabledInsightcoreGdpr(), "Cannot return null from a non-@Nullable component method"));
    SettingsFragmentSetters.setAllowFlashingBoot(instance, Preconditions.checkNotNull(appComponent.getAllowFlashingBoot(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @Override
  public void inject(SettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }

  public static final class SettingsBuilder {
    private AppComponent appComponent;

    private SettingsBuilder() {
    }

    public SettingsBuilder setAppComponent(AppComponent appComponent) {
      // Rejects null at once with NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }


    public SettingsInjector build() {
      // An IllegalStateException here means setAppComponent was skipped.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSettingsInjector(appComponent);
    }
  }
}
