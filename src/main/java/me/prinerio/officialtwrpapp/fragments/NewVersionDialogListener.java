/*
 * Stateless, so one shared INSTANCE serves every dialog; each click goes unchanged to the static
 * NewVersionFragment.dismissDialog.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class NewVersionDialogListener implements DialogInterface.OnClickListener {
    public static final NewVersionDialogListener INSTANCE = new NewVersionDialogListener();

    private NewVersionDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NewVersionFragment.dismissDialog(dialogInterface, i);
    }
}
