/*
 * Passes each dialog click, with its dialog and button index unchanged, to onConfirmFlashBoot on
 * the FlashFragment fixed at construction.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class FlashFragmentCancelListener implements DialogInterface.OnClickListener {
    public final FlashFragment fragment;

    public FlashFragmentCancelListener(FlashFragment flashFragment) {
        this.fragment = flashFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.onConfirmFlashBoot(dialogInterface, i);
    }
}
