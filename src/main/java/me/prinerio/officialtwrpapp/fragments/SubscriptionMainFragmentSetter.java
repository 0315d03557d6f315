package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

public final class SubscriptionMainFragmentSetter {
    /**
     * Assigns the preference to insightState with no check, so null is stored as well.
     */
    public static void setSubscriptionState(SubscriptionMainFragment obj, BooleanPreference state) {
        obj.insightState = state;
    }
}
