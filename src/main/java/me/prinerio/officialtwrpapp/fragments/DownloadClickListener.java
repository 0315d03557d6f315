/*
 * Dialog button listener tied to one list position at construction. Each click calls
 * onDownloadQueued on the fragment with that position, the dialog and the button index.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class DownloadClickListener implements DialogInterface.OnClickListener {

    public final DownloadFragment fragment;
    public final int position;

    public DownloadClickListener(DownloadFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.onDownloadQueued(this.position, dialogInterface, i);
    }
}
