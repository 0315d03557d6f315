/*
 * Public static route to UpdateModule's package-private provideUpdateApi: builds the
 * ChangelogService type that UpdatePresenter's updateApi field holds and passes it through
 * Preconditions.checkNotNull before returning it.
 */
package me.prinerio.officialtwrpapp.di2;

import me.prinerio.officialtwrpapp.reactive.Preconditions;
import me.prinerio.officialtwrpapp.api.ChangelogService;
import retrofit2.Retrofit;

public final class UpdateModule_ProvideUpdateApiFactory {

  /**
   * Proxies {@link UpdateModule#provideUpdateApi(Retrofit)}.
   */
  public static ChangelogService provideUpdateApi(UpdateModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideUpdateApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
