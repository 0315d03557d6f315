/*
 * Gets the play_store_email string wrapper from SettingsModule and throws NullPointerException
 * with the given message on a null result.
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class PlayStoreEmailProvider {

  public static StringPreference providePlayStoreEmail(SettingsModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.getPlayStoreEmail(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
