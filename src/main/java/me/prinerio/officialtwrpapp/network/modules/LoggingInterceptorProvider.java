/*
 * Supplies the HTTP logging interceptor that NetworkModule configures, and throws a
 * NullPointerException if the module returns null.
 */
package me.prinerio.officialtwrpapp.network.modules;

import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorProvider {
  public static HttpLoggingInterceptor provideLoggingInterceptor(NetworkModule module) {
    HttpLoggingInterceptor ret = module.createLoggingInterceptor();
    Preconditions.checkNotNull(ret, "Cannot return null from a non-@Nullable @Provides method");
    return ret;
  }
}
