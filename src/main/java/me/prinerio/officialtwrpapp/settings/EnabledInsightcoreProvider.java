/*
 * Gets the enabled_insightcore wrapper from SettingsModule and throws NullPointerException with
 * the given message on a null result.
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class EnabledInsightcoreProvider {

  public static BooleanPreference provideEnabledInsightcore(SettingsModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.getEnabledInsightcore(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
