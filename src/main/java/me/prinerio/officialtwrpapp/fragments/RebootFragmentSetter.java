package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

public final class RebootFragmentSetter {
    /**
     * Assigns the preference to rootStatus as given, null included.
     */
    public static void setRebootState(RebootFragment obj, BooleanPreference state) {
        obj.rootStatus = state;
    }
}
