/*
 * Shared stateless dialog listener. Each click calls the static
 * SubscriberDownloadFragment.dismissDialog with the dialog and button index, so one INSTANCE can
 * serve every dialog.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class SubscriberDownloadDismissListener implements DialogInterface.OnClickListener {

    public static final SubscriberDownloadDismissListener INSTANCE = new SubscriberDownloadDismissListener();

    private SubscriberDownloadDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SubscriberDownloadFragment.dismissDialog(dialogInterface, i);
    }
}
