/*
 * Static setters that write preference objects straight into the package-visible fields of a
 * BackupImageFragment. Each call replaces whatever the field held before, and no value is checked,
 * so a null argument is stored as given.
 */
package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.settings.StringPreference;

/**
 * Injection setters, one per preference field. These fields must stay non-private.
 */
public final class BackupImageFieldInjector {
    public static void injectAllowFlashingBoot(BackupImageFragment backupImageFragment, BooleanPreference booleanPreference) {
        backupImageFragment.allowFlashingBoot = booleanPreference;
    }

    public static void injectAllowRoot(BackupImageFragment backupImageFragment, BooleanPreference booleanPreference) {
        backupImageFragment.allowRoot = booleanPreference;
    }

    /**
     * Unlike the two boolean flags above, the partition scan version is held as a
     * StringPreference.
     */
    public static void injectPartitionScanVersion(BackupImageFragment backupImageFragment, StringPreference stringPreference) {
        backupImageFragment.partitionScanVersion = stringPreference;
    }
}
