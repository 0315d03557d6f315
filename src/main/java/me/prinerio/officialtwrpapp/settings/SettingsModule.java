/*
 * Defines every settings key with its default and opens the SharedPreferences file they live in.
 * Each getter builds a new wrapper object, but wrappers with the same key see the same stored
 * value because they read and write through the given store. Boolean settings default to false and
 * string settings to "0".
 */
package me.prinerio.officialtwrpapp.settings;

import android.content.Context;
import android.content.SharedPreferences;

import me.prinerio.officialtwrpapp.TwrpApplication;
import me.prinerio.twrpapp.R;

public class SettingsModule {

    StringPreference getMccUpdateTimestamp(SharedPreferences preferences) {
        return new StringPreference(preferences, "mcc_update_timestamp", "0");
    }

    BooleanPreference getAllowFlashingBoot(SharedPreferences preferences) {
        return new BooleanPreference(preferences, "allow_flashing_boot", false);
    }

    BooleanPreference getEnabledInsightcore(SharedPreferences preferences) {
        return new BooleanPreference(preferences, "enabled_insightcore", false);
    }

    StringPreference getPlayStoreEmail(SharedPreferences preferences) {
        return new StringPreference(preferences, "play_store_email", "0");
    }

    BooleanPreference getEnabledInsightcoreGdpr(SharedPreferences preferences) {
        return new BooleanPreference(preferences, "enabled_insightcore_gdpr1", false);
    }

    BooleanPreference getGrantUsageStats(SharedPreferences preferences) {
        return new BooleanPreference(preferences, "grant_usage_stats", false);
    }

    StringPreference getPartitionScanVer(SharedPreferences preferences) {
        return new StringPreference(preferences, "partition_scan_ver", "0");
    }

    BooleanPreference getRanBefore(SharedPreferences preferences) {
        return new BooleanPreference(preferences, "ran_before", false);
    }

    BooleanPreference getAllowRoot(SharedPreferences preferences) {
        return new BooleanPreference(preferences, "allow_root", false);
    }

    /**
     * The file name comes from the app_name string resource, so changing that resource points the
     * app at a different, empty settings file. MODE_PRIVATE limits access to this app.
     */
    SharedPreferences provideSharedPreferencesInstance(TwrpApplication application) {
        return application.getSharedPreferences(application.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    StringPreference getSubscriptionEndDate(SharedPreferences preferences) {
        return new StringPreference(preferences, "subscription_end_date", "0");
    }
}
