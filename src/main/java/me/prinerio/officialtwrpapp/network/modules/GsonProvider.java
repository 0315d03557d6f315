/*
 * Supplies the Gson from the static NetworkModule.createGson, so no module instance is needed, and
 * throws if the result is null.
 */
package me.prinerio.officialtwrpapp.network.modules;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

public final class GsonProvider {
  public static Gson provideGson() {
    Gson ret = NetworkModule.createGson();
    Preconditions.checkNotNull(ret, "Cannot return null from a non-@Nullable @Provides method");
    return ret;
  }
}
