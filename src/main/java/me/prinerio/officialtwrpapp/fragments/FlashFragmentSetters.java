package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.settings.StringPreference;

/**
 * Setter names do not match field names: primary sets bootStatus, secondary sets rootStatus, boot
 * sets shellStatus, tertiary sets recoveryStatus, and device sets scanVersionStore.
 */
public final class FlashFragmentSetters {
    public static void setFlashPrimaryState(FlashFragment obj, BooleanPreference state) {
        obj.bootStatus = state;
    }

    public static void setFlashSecondaryState(FlashFragment obj, BooleanPreference state) {
        obj.rootStatus = state;
    }

    public static void setFlashBootState(FlashFragment obj, BooleanPreference state) {
        obj.shellStatus = state;
    }

    public static void setFlashTertiaryState(FlashFragment obj, BooleanPreference state) {
        obj.recoveryStatus = state;
    }

    public static void setFlashDeviceState(FlashFragment obj, StringPreference state) {
        obj.scanVersionStore = state;
    }
}
