/*
 * The click handler ignores the button index and acts only on the dialog it receives. Because the
 * constructor is private, INSTANCE is the only object of this class.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

/**
 * Stateless shared instance. Each click dismisses the dialog.
 */
public final class RebootDismissListener implements DialogInterface.OnClickListener {

    public static final RebootDismissListener INSTANCE = new RebootDismissListener();

    private RebootDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
