/*
 * Gets the grant_usage_stats wrapper from SettingsModule and throws NullPointerException with the
 * given message on a null result.
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class GrantUsageStatsProvider {

  public static BooleanPreference provideGrantUsageStats(SettingsModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.getGrantUsageStats(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
