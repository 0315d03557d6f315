package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

/**
 * Holds no state, so one INSTANCE is shared. Each click goes unchanged to
 * NewVersionFragment.dismissDialog.
 */
public final class NewVersionAccessListener implements DialogInterface.OnClickListener {
    public static final NewVersionAccessListener INSTANCE = new NewVersionAccessListener();

    private NewVersionAccessListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NewVersionFragment.dismissDialog(dialogInterface, i);
    }
}
