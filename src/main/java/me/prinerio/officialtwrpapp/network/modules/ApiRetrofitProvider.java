/*
 * Dagger provider that gets the Retrofit from NetworkModule.createRetrofit, passing the shared
 * client, Gson converter and RxJava call adapter; Preconditions throws a NullPointerException if
 * the module returns null.
 */
package me.prinerio.officialtwrpapp.network.modules;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ApiRetrofitProvider {
  public static Retrofit provideRetrofit(NetworkModule module, OkHttpClient client,
      Converter.Factory gsonConverterFactory, CallAdapter.Factory rxJavaCallAdapterFactory) {
    Retrofit ret = module.createRetrofit(client, gsonConverterFactory, rxJavaCallAdapterFactory);
    Preconditions.checkNotNull(ret, "Cannot return null from a non-@Nullable @Provides method");
    return ret;
  }
}
