/*
 * Static helpers that each store one injected boolean preference into the matching
 * SettingsFragment field, assigned as given with no null check; they are independent and can run
 * in any order.
 */
package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

public final class SettingsFragmentSetters {
    public static void setAllowFlashingBoot(SettingsFragment obj, BooleanPreference state) {
        obj.allowFlashingBoot = state;
    }

    public static void setAllowRoot(SettingsFragment obj, BooleanPreference state) {
        obj.allowRoot = state;
    }

    public static void setEnabledInsightcoreGdpr(SettingsFragment obj, BooleanPreference state) {
        obj.enabledInsightcoreGdpr = state;
    }

    public static void setGrantUsageStats(SettingsFragment obj, BooleanPreference state) {
        obj.grantUsageStats = state;
    }
}
