package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

public final class AllowRootProvider {

  /**
   * Static bridge to SettingsModule for the allow_root wrapper.
   */
  public static BooleanPreference provideAllowRoot(SettingsModule instance,
      SharedPreferences preferences) {
    return d.a.a.c(instance.getAllowRoot(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
