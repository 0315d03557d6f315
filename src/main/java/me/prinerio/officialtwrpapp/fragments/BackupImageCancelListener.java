/*
 * Dialog button listener that hands each click, with its dialog and button index, to
 * onRecoveryBackupConfirmed on the BackupImageFragment given at construction.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class BackupImageCancelListener implements DialogInterface.OnClickListener {

    public final BackupImageFragment fragment;

    public BackupImageCancelListener(BackupImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.onRecoveryBackupConfirmed(dialogInterface, i);
    }
}
