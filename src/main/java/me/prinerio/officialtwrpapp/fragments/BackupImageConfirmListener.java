/*
 * Shared stateless dialog listener. Each click goes to the static BackupImageFragment.closeDialog
 * with the dialog and button index, so one INSTANCE serves every dialog.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class BackupImageConfirmListener implements DialogInterface.OnClickListener {

    public static final BackupImageConfirmListener INSTANCE = new BackupImageConfirmListener();

    private BackupImageConfirmListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BackupImageFragment.closeDialog(dialogInterface, i);
    }
}
