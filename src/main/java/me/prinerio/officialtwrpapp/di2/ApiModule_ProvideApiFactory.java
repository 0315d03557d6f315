/*
 * Static entry point that asks an ApiModule to build the AppListService from a Retrofit and passes
 * the result through Preconditions.checkNotNull before returning it.
 */
package me.prinerio.officialtwrpapp.di2;

import me.prinerio.officialtwrpapp.reactive.Preconditions;
import me.prinerio.officialtwrpapp.api.AppListService;
import retrofit2.Retrofit;

public final class ApiModule_ProvideApiFactory {

  /**
   * Proxies {@link ApiModule#provideApi(Retrofit)}.
   */
  public static AppListService provideApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
