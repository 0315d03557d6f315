/*
 * Wraps the given Gson in a Retrofit converter factory through NetworkModule, so Retrofit
 * instances that get this factory parse JSON with that Gson's date format; a null result throws.
 */
package me.prinerio.officialtwrpapp.network.modules;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class ConverterFactoryProvider {
  public static Converter.Factory provideConverterFactory(NetworkModule module, Gson gson) {
    Converter.Factory ret = module.createGsonConverterFactory(gson);
    Preconditions.checkNotNull(ret, "Cannot return null from a non-@Nullable @Provides method");
    return ret;
  }
}
