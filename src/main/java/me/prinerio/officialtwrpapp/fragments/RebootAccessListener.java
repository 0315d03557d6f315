package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

/**
 * Holds no state, so one INSTANCE is shared. Each click dismisses the dialog.
 */
public final class RebootAccessListener implements DialogInterface.OnClickListener {
    public static final RebootAccessListener INSTANCE = new RebootAccessListener();

    private RebootAccessListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
