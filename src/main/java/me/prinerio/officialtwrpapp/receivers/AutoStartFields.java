/*
 * Static setters that assign an AutoStart receiver's two BooleanPreference fields from outside
 * that class, each simply storing the reference passed in.
 */
package me.prinerio.officialtwrpapp.receivers;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

public final class AutoStartFields {

    public static void setEnabledInsightcoreGdpr(AutoStart receiver, BooleanPreference enabledInsightcoreGdpr) {
        receiver.enabledInsightcoreGdpr = enabledInsightcoreGdpr;
    }

    public static void setEnabledInsightcore(AutoStart receiver, BooleanPreference enabledInsightcore) {
        receiver.enabledInsightcore = enabledInsightcore;
    }
}
