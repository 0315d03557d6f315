package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

public final class RebootFragmentSetter {
    /**
     * Assigns the preference to allowRoot as given, null included.
     */
    public static void setAllowRoot(RebootFragment obj, BooleanPreference state) {
        obj.allowRoot = state;
    }
}
