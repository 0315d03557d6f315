/*
 * Static helpers that each store one injected preference object into a FlashFragment field,
 * assigned as given with no null check; they are independent of each other.
 */
package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.settings.StringPreference;

public final class FlashFragmentSetters {
    public static void setAllowFlashingBoot(FlashFragment obj, BooleanPreference state) {
        obj.allowFlashingBoot = state;
    }

    public static void setAllowRoot(FlashFragment obj, BooleanPreference state) {
        obj.allowRoot = state;
    }

    public static void setEnabledInsightcoreGdpr(FlashFragment obj, BooleanPreference state) {
        obj.enabledInsightcoreGdpr = state;
    }

    public static void setGrantUsageStats(FlashFragment obj, BooleanPreference state) {
        obj.grantUsageStats = state;
    }

    /**
     * Unlike the others, this setter takes a string preference, which fills partitionScanVersion.
     */
    public static void setPartitionScanVersion(FlashFragment obj, StringPreference state) {
        obj.partitionScanVersion = state;
    }
}
