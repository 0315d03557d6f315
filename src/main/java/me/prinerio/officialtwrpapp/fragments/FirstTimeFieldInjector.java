package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

/**
 * Injection setters: Insight sets allowRootPref, Selected sets termsPref, Secondary sets
 * statsPref, Primary sets twrpAgreementPref. These fields must stay non-private.
 */
public final class FirstTimeFieldInjector {
    public static void injectFirstTimeInsight(FirstTimeFragment firstTimeFragment, BooleanPreference booleanPreference) {
        firstTimeFragment.allowRootPref = booleanPreference;
    }

    public static void injectFirstTimeSelected(FirstTimeFragment firstTimeFragment, BooleanPreference booleanPreference) {
        firstTimeFragment.termsPref = booleanPreference;
    }

    public static void injectFirstTimeSecondary(FirstTimeFragment firstTimeFragment, BooleanPreference booleanPreference) {
        firstTimeFragment.statsPref = booleanPreference;
    }

    public static void injectFirstTimePrimary(FirstTimeFragment firstTimeFragment, BooleanPreference booleanPreference) {
        firstTimeFragment.twrpAgreementPref = booleanPreference;
    }
}
