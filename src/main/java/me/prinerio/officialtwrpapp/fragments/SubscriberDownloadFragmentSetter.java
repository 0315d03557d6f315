package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

public final class SubscriberDownloadFragmentSetter {
    /**
     * Assigns the preference to allowRoot with no check, so null is stored as well.
     */
    public static void setAllowRoot(SubscriberDownloadFragment obj, BooleanPreference allowRoot) {
        obj.allowRoot = allowRoot;
    }
}
