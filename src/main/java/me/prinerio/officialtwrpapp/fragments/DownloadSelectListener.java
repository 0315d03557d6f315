/*
 * Dialog button listener that keeps the list position it was created for. Each click calls
 * onDownloadConfirmed on the fragment with that position, the dialog and the button index.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class DownloadSelectListener implements DialogInterface.OnClickListener {

    public final DownloadFragment fragment;
    public final int position;

    public DownloadSelectListener(DownloadFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.onDownloadConfirmed(this.position, dialogInterface, i);
    }
}
