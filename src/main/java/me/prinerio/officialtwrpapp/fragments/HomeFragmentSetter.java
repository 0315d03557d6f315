package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

public final class HomeFragmentSetter {
    /**
     * The preference goes into enabledInsightcoreGdpr, with no null check.
     */
    public static void setEnabledInsightcoreGdpr(HomeFragment obj, BooleanPreference enabledInsightcoreGdpr) {
        obj.enabledInsightcoreGdpr = enabledInsightcoreGdpr;
    }
}
