package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

public final class SubscriberDownloadFragmentSetter {
    /**
     * Assigns the preference to rootSetting with no check, so null is stored as well.
     */
    public static void setSubscriberState(SubscriberDownloadFragment obj, BooleanPreference state) {
        obj.rootSetting = state;
    }
}
