/*
 * Gets the allow_flashing_boot wrapper from SettingsModule and throws NullPointerException with
 * the given message if the module returns null.
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class AllowFlashingBootProvider {

  public static BooleanPreference provideAllowFlashingBoot(SettingsModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.getAllowFlashingBoot(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
