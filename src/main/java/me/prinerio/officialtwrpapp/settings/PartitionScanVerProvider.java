/*
 * Gets the partition_scan_ver string wrapper from SettingsModule and throws NullPointerException
 * with the given message on a null result.
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class PartitionScanVerProvider {

  public static StringPreference providePartitionScanVer(SettingsModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.getPartitionScanVer(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
