/*
 * Relays each dialog button click, with the dialog and button index, to the HomeDialogHandler
 * given at construction, which decides what the click does.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class HomeFragmentDialogListener implements DialogInterface.OnClickListener {
    public final HomeFragment.HomeDialogHandler handler;

    public HomeFragmentDialogListener(HomeFragment.HomeDialogHandler homeDialogHandler) {
        this.handler = homeDialogHandler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.handler.handleClick(dialogInterface, i);
    }
}
