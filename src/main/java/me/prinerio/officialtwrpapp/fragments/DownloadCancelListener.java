/*
 * Shared stateless dialog listener. Each click calls the static DownloadFragment.dismissDialog
 * with the dialog and button index, so one INSTANCE serves all dialogs.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class DownloadCancelListener implements DialogInterface.OnClickListener {

    public static final DownloadCancelListener INSTANCE = new DownloadCancelListener();

    private DownloadCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DownloadFragment.dismissDialog(dialogInterface, i);
    }
}
