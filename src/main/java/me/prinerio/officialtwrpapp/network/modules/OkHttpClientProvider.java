/*
 * Builds the OkHttpClient from the given cache and logging interceptor through NetworkModule, and
 * throws a NullPointerException on a null result.
 */
package me.prinerio.officialtwrpapp.network.modules;

import dagger.internal.Preconditions;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientProvider {
  public static OkHttpClient provideOkHttpClient(NetworkModule module, Cache cache,
      HttpLoggingInterceptor logging) {
    OkHttpClient ret = module.createOkHttpClient(cache, logging);
    Preconditions.checkNotNull(ret, "Cannot return null from a non-@Nullable @Provides method");
    return ret;
  }
}
