package me.prinerio.officialtwrpapp.receivers;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

public final class AutoStartFields {

    public static void setSecondPreference(AutoStart meh, BooleanPreference secondPreference) {
        meh.secondPreference = secondPreference;
    }

    public static void setFirstPreference(AutoStart meh, BooleanPreference firstPreference) {
        meh.firstPreference = firstPreference;
    }
}
