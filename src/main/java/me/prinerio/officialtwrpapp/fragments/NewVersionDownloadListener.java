package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

/**
 * The device name is fixed when the listener is built. Each click passes it, with the dialog and button
 * index, to startDownload.
 */
public final class NewVersionDownloadListener implements DialogInterface.OnClickListener {
    public final NewVersionFragment fragment;
    public final String deviceName;

    public NewVersionDownloadListener(NewVersionFragment newVersionFragment, String deviceName) {
        this.fragment = newVersionFragment;
        this.deviceName = deviceName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.startDownload(this.deviceName, dialogInterface, i);
    }
}
