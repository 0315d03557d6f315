/*
 * Forwards each dialog click, with the dialog and button index, to onRecoveryConfirmed on the
 * RebootFragment fixed at construction.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class RebootDialogListener implements DialogInterface.OnClickListener {
    public final RebootFragment fragment;

    public RebootDialogListener(RebootFragment rebootFragment) {
        this.fragment = rebootFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.onRecoveryConfirmed(dialogInterface, i);
    }
}
