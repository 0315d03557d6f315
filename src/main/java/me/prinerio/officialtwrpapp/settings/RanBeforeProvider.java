/*
 * Gets the ran_before wrapper from SettingsModule and throws NullPointerException with the given
 * message on a null result.
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class RanBeforeProvider {

  public static BooleanPreference provideRanBefore(SettingsModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.getRanBefore(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
