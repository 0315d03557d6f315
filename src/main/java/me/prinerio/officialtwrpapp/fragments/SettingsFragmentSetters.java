package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;

/**
 * Name-to-field mapping: boot sets flashBootSetting, primary sets rootSetting, tertiary sets
 * targetSetting, and secondary sets sourceSetting.
 */
public final class SettingsFragmentSetters {
    public static void setSettingsBootState(SettingsFragment obj, BooleanPreference state) {
        obj.flashBootSetting = state;
    }

    public static void setSettingsPrimaryState(SettingsFragment obj, BooleanPreference state) {
        obj.rootSetting = state;
    }

    public static void setSettingsTertiaryState(SettingsFragment obj, BooleanPreference state) {
        obj.targetSetting = state;
    }

    public static void setSettingsSecondaryState(SettingsFragment obj, BooleanPreference state) {
        obj.sourceSetting = state;
    }
}
