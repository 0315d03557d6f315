/*
 * Static setters that write four preference objects directly into a FirstTimeFragment's
 * package-visible fields: root permission, InsightCore consent, usage-stats grant and the
 * ran-before flag. Each call overwrites the current value, and nothing is validated, so a null
 * argument is stored as given.
 */
package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

/**
 * Injection setters, one for each preference field. These fields must stay non-private.
 */
public final class FirstTimeFieldInjector {
    public static void injectAllowRootPref(FirstTimeFragment firstTimeFragment, BooleanPreference booleanPreference) {
        firstTimeFragment.allowRootPref = booleanPreference;
    }

    public static void injectEnabledInsightcoreGdprPref(FirstTimeFragment firstTimeFragment, BooleanPreference booleanPreference) {
        firstTimeFragment.enabledInsightcoreGdprPref = booleanPreference;
    }

    public static void injectGrantUsageStatsPref(FirstTimeFragment firstTimeFragment, BooleanPreference booleanPreference) {
        firstTimeFragment.grantUsageStatsPref = booleanPreference;
    }

    public static void injectRanBeforePref(FirstTimeFragment firstTimeFragment, BooleanPreference booleanPreference) {
        firstTimeFragment.ranBeforePref = booleanPreference;
    }
}
