/*
 * Opens the settings store through SettingsModule for the given application and throws
 * NullPointerException if the module returns null.
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import me.prinerio.officialtwrpapp.TwrpApplication;

public final class SharedPreferencesProvider {

  public static SharedPreferences provideSharedPreferencesInstance(SettingsModule instance,
      TwrpApplication application) {
    return Preconditions.checkNotNull(instance.provideSharedPreferencesInstance(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
