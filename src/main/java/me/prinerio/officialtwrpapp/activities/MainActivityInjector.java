package me.prinerio.officialtwrpapp.activities;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.settings.StringPreference;

/**
 * Each method sets one MainActivity field. Go by the field, not the method name:
 * injectSecondaryModel sets networkStatsGranted, and injectPrimaryView sets playEmail.
 */
public final class MainActivityInjector {
  public static void injectPrimaryModel(MainActivity injectTarget, BooleanPreference primaryModel) {
    injectTarget.statsFlagA = primaryModel;
  }

  public static void injectSecondaryModel(MainActivity injectTarget,
      BooleanPreference secondaryModel) {
    injectTarget.networkStatsGranted = secondaryModel;
  }

  public static void injectTertiaryModel(MainActivity injectTarget,
      BooleanPreference tertiaryModel) {
    injectTarget.statsFlagB = tertiaryModel;
  }

  public static void injectQuaternaryModel(MainActivity injectTarget,
      BooleanPreference quaternaryModel) {
    injectTarget.termsAccepted = quaternaryModel;
  }

  public static void injectPrimaryView(MainActivity injectTarget, StringPreference primaryView) {
    injectTarget.playEmail = primaryView;
  }

  public static void injectRootModel(MainActivity injectTarget, BooleanPreference rootModel) {
    injectTarget.onboardingDone = rootModel;
  }

  public static void injectSecondaryView(MainActivity injectTarget,
      StringPreference secondaryView) {
    injectTarget.subscriptionStatus = secondaryView;
  }
}
