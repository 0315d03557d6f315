package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

/**
 * Stateless shared instance. Each click goes to RebootFragment.dismissDialog with the dialog and
 * the button index.
 */
public final class RebootDismissListener implements DialogInterface.OnClickListener {

    public static final RebootDismissListener INSTANCE = new RebootDismissListener();

    private RebootDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RebootFragment.dismissDialog(dialogInterface, i);
    }
}
