/*
 * Gets the enabled_insightcore_gdpr1 wrapper from SettingsModule and throws NullPointerException
 * with the given message if it is null.
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class EnabledInsightcoreGdprProvider {

  public static BooleanPreference provideEnabledInsightcoreGdpr(SettingsModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.getEnabledInsightcoreGdpr(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
