package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

public final class SubscriptionMainFragmentSetter {
    /**
     * Assigns the preference to enabledInsightcoreGdpr with no check, so null is stored as well.
     */
    public static void setEnabledInsightcoreGdpr(SubscriptionMainFragment obj, BooleanPreference preference) {
        obj.enabledInsightcoreGdpr = preference;
    }
}
