/*
 * Stateless dialog click handler shared through one INSTANCE; any button click simply dismisses
 * the dialog it came from.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
