/*
 * Public static route to DownloadModule's package-private provideDownloadApi: the module builds
 * the DownloadListService from the Retrofit, and the result is handed to
 * Preconditions.checkNotNull before being returned.
 */
package me.prinerio.officialtwrpapp.di2;

import me.prinerio.officialtwrpapp.reactive.Preconditions;
import me.prinerio.officialtwrpapp.api.DownloadListService;
import retrofit2.Retrofit;

public final class DownloadModule_ProvideDownloadApiFactory {

  /**
   * Proxies {@link DownloadModule#provideDownloadApi(Retrofit)}.
   */
  public static DownloadListService provideDownloadApi(DownloadModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideDownloadApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
