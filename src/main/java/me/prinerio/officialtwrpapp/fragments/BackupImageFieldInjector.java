package me.prinerio.officialtwrpapp.fragments;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.settings.StringPreference;

/**
 * Injection setters: injectBackupPrimary sets permissionChecker, injectBackupSecondary sets
 * environmentChecker, injectBackupState sets partitionVersion. These fields must stay non-private.
 */
public final class BackupImageFieldInjector {
    public static void injectBackupPrimary(BackupImageFragment backupImageFragment, BooleanPreference booleanPreference) {
        backupImageFragment.permissionChecker = booleanPreference;
    }

    public static void injectBackupSecondary(BackupImageFragment backupImageFragment, BooleanPreference booleanPreference) {
        backupImageFragment.environmentChecker = booleanPreference;
    }

    public static void injectBackupState(BackupImageFragment backupImageFragment, StringPreference stringPreference) {
        backupImageFragment.partitionVersion = stringPreference;
    }
}
