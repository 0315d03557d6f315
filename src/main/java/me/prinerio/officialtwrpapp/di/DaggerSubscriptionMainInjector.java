/*
 * Gives a SubscriptionMainFragment the single value returned by the app component's
 * getEnabledInsightcoreGdpr, fetched again on every inject call. SubscriptionMainBuilder creates
 * the injector and insists on an AppComponent.
 */
package me.prinerio.officialtwrpapp.di;

import dagger.internal.Preconditions;

import me.prinerio.officialtwrpapp.fragments.SubscriptionMainFragment;
import me.prinerio.officialtwrpapp.fragments.SubscriptionMainFragmentSetter;

public final class DaggerSubscriptionMainInjector implements SubscriptionMainInjector {
  /**
   * The injector's only state, read on each inject.
   */
  private final AppComponent appComponent;

  private DaggerSubscriptionMainInjector(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static SubscriptionMainBuilder builder() {
    return new SubscriptionMainBuilder();
  }

  private SubscriptionMainFragment injectSubscriptionMainFragment(
      SubscriptionMainFragment instance) {
    // A null from getEnabledInsightcoreGdpr throws NullPointerException with this message, and the
    // fragment's field is not set.
    SubscriptionMainFragmentSetter.setEnabledInsightcoreGdpr(instance, Preconditions.checkNotNull(appComponent.getEnabledInsightcoreGdpr(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @Override
  public void inject(SubscriptionMainFragment fragment) {
    injectSubscriptionMainFragment(fragment);
  }

  public static final class SubscriptionMainBuilder {
    private AppComponent appComponent;

    private SubscriptionMainBuilder() {
    }

    public SubscriptionMainBuilder setAppComponent(AppComponent appComponent) {
      // Null is refused here with NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }


    public SubscriptionMainInjector build() {
      // Throws IllegalStateException when no AppComponent was provided.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSubscriptionMainInjector(appComponent);
    }
  }
}
