package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

/**
 * The url is fixed when the listener is built. Each click passes it, with the dialog and button
 * index, to openDownloadPage.
 */
public final class NewVersionInstallListener implements DialogInterface.OnClickListener {
    public final NewVersionFragment fragment;
    public final String url;

    public NewVersionInstallListener(NewVersionFragment newVersionFragment, String str) {
        this.fragment = newVersionFragment;
        this.url = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.openDownloadPage(this.url, dialogInterface, i);
    }
}
