/*
 * Gets the subscription_end_date string wrapper from SettingsModule and throws
 * NullPointerException with the given message on a null result.
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class SubscriptionEndDateProvider {

  public static StringPreference provideSubscriptionEndDate(SettingsModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.getSubscriptionEndDate(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
