/*
 * Wraps SettingsModule's allow_root wrapper in a null check that throws NullPointerException on a
 * null result.
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class AllowRootProvider {

  public static BooleanPreference provideAllowRoot(SettingsModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.getAllowRoot(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
