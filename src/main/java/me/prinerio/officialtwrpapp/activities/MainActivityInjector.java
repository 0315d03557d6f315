/*
 * Static setters that write preference objects straight into the package-visible fields of a
 * MainActivity instance. Five of the seven fields hold a BooleanPreference and two hold a
 * StringPreference. The setters depend on each other in no way and can be called in any order.
 */
package me.prinerio.officialtwrpapp.activities;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.settings.StringPreference;

/**
 * Each method sets one MainActivity field.
 */
public final class MainActivityInjector {
  /**
   * There is no null check, so a null argument replaces the field as is, and a later call
   * overwrites whatever an earlier call stored.
   */
  public static void injectAllowRoot(MainActivity injectTarget, BooleanPreference allowRoot) {
    injectTarget.allowRoot = allowRoot;
  }

  public static void injectEnabledInsightcoreGdpr(MainActivity injectTarget,
      BooleanPreference enabledInsightcoreGdpr) {
    injectTarget.enabledInsightcoreGdpr = enabledInsightcoreGdpr;
  }

  public static void injectGrantUsageStats(MainActivity injectTarget,
      BooleanPreference grantUsageStats) {
    injectTarget.grantUsageStats = grantUsageStats;
  }

  public static void injectEnabledInsightcore(MainActivity injectTarget,
      BooleanPreference enabledInsightcore) {
    injectTarget.enabledInsightcore = enabledInsightcore;
  }

  public static void injectPlayEmail(MainActivity injectTarget, StringPreference playEmail) {
    injectTarget.playEmail = playEmail;
  }

  public static void injectRanBefore(MainActivity injectTarget, BooleanPreference ranBefore) {
    injectTarget.ranBefore = ranBefore;
  }

  public static void injectSubscriptionStatus(MainActivity injectTarget,
      StringPreference subscriptionStatus) {
    injectTarget.subscriptionStatus = subscriptionStatus;
  }
}
