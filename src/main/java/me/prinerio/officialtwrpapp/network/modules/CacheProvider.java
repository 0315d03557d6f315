/*
 * Dagger provider that builds the HTTP response cache through NetworkModule.createCache for the
 * application, and rejects a null result with a NullPointerException.
 */
package me.prinerio.officialtwrpapp.network.modules;

import dagger.internal.Preconditions;

import me.prinerio.officialtwrpapp.TwrpApplication;

import okhttp3.Cache;

public final class CacheProvider {
  public static Cache provideCache(NetworkModule module, TwrpApplication context) {
    Cache ret = module.createCache(context);
    Preconditions.checkNotNull(ret, "Cannot return null from a non-@Nullable @Provides method");
    return ret;
  }
}
