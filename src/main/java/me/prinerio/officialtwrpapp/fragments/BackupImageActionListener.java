/*
 * Dialog button listener that passes each click, with its dialog and button index, to
 * onBootBackupConfirmed on the BackupImageFragment it was built with.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class BackupImageActionListener implements DialogInterface.OnClickListener {

    public final BackupImageFragment fragment;

    public BackupImageActionListener(BackupImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.onBootBackupConfirmed(dialogInterface, i);
    }
}
