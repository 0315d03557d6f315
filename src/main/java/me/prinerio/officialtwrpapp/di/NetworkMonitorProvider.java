/*
 * Builds the NetworkChecker from the given ConnectivityManager through AppModule and throws
 * NullPointerException if the module returns null.
 */
package me.prinerio.officialtwrpapp.di;

import android.net.ConnectivityManager;

import dagger.internal.Preconditions;

import me.prinerio.officialtwrpapp.util.NetworkChecker;

public final class NetworkMonitorProvider {

  public static NetworkChecker provideNetworkMonitor(AppModule instance,
      ConnectivityManager connectivityManager) {
    return Preconditions.checkNotNull(instance.createNetworkMonitor(connectivityManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
