/*
 * Gets the mcc_update_timestamp string wrapper from SettingsModule and throws NullPointerException
 * with the given message on a null result.
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class MccUpdateTimestampProvider {

  public static StringPreference provideMccUpdateTimestamp(SettingsModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.getMccUpdateTimestamp(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
