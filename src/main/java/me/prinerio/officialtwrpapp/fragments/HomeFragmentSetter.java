package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

public final class HomeFragmentSetter {
    /**
     * The preference goes into the field named networkChecker, with no null check.
     */
    public static void setHomeState(HomeFragment obj, BooleanPreference state) {
        obj.networkChecker = state;
    }
}
