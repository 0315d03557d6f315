/*
 * Dialog button listener that passes each click, with the dialog and button index, to
 * onFlashConfirmed on the SubscriberDownloadFragment it was built with.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class SubscriberDownloadClickListener implements DialogInterface.OnClickListener {

    public final SubscriberDownloadFragment fragment;

    public SubscriberDownloadClickListener(SubscriberDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.onFlashConfirmed(dialogInterface, i);
    }
}
