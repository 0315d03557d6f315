package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

/**
 * The url is fixed when the listener is built. Each click passes it, with the dialog and button
 * index, to startDownload.
 */
public final class NewVersionDownloadListener implements DialogInterface.OnClickListener {
    public final NewVersionFragment fragment;
    public final String url;

    public NewVersionDownloadListener(NewVersionFragment newVersionFragment, String str) {
        this.fragment = newVersionFragment;
        this.url = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.startDownload(this.url, dialogInterface, i);
    }
}
