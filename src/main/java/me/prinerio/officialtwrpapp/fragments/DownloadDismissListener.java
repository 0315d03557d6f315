/*
 * Shared stateless dialog listener that routes every click to the static
 * DownloadFragment.dismissDialog, the same target the cancel listener uses.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class DownloadDismissListener implements DialogInterface.OnClickListener {

    public static final DownloadDismissListener INSTANCE = new DownloadDismissListener();

    private DownloadDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DownloadFragment.dismissDialog(dialogInterface, i);
    }
}
