package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

import me.prinerio.officialtwrpapp.TwrpApplication;

public final class SharedPreferencesProvider {

  /**
   * Called on every preference lookup. Android caches SharedPreferences per file name within a
   * process, so repeated calls return the same store.
   */
  public static SharedPreferences provideSharedPreferencesInstance(SettingsModule instance,
      TwrpApplication application) {
    return d.a.a.c(instance.provideSharedPreferencesInstance(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
