/*
 * Shared stateless dialog listener. Each click calls the static BackupImageFragment.dismissDialog
 * with the dialog and button index, so the single INSTANCE is reused.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class BackupImageDismissListener implements DialogInterface.OnClickListener {

    public static final BackupImageDismissListener INSTANCE = new BackupImageDismissListener();

    private BackupImageDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BackupImageFragment.dismissDialog(dialogInterface, i);
    }
}
