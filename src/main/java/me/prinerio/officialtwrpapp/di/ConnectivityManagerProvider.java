/*
 * Fetches the connectivity service through AppModule and turns a null result into an immediate
 * NullPointerException.
 */
package me.prinerio.officialtwrpapp.di;

import android.net.ConnectivityManager;

import dagger.internal.Preconditions;

public final class ConnectivityManagerProvider {

  public static ConnectivityManager provideConnectivityManager(AppModule instance) {
    return Preconditions.checkNotNull(instance.getConnectivityManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
