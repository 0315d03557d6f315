/*
 * Supplies the RxJava call adapter factory made by NetworkModule, and throws a
 * NullPointerException instead of passing on a null result.
 */
package me.prinerio.officialtwrpapp.network.modules;

import dagger.internal.Preconditions;

import retrofit2.CallAdapter;

public final class CallAdapterFactoryProvider {
  public static CallAdapter.Factory provideCallAdapterFactory(NetworkModule module) {
    CallAdapter.Factory ret = module.createRxCallAdapterFactory();
    Preconditions.checkNotNull(ret, "Cannot return null from a non-@Nullable @Provides method");
    return ret;
  }
}
