package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared INSTANCE serves every dialog. Each click dismisses the dialog.
 */
public final class FlashFragmentAccessListener implements DialogInterface.OnClickListener {
    public static final FlashFragmentAccessListener INSTANCE = new FlashFragmentAccessListener();

    private FlashFragmentAccessListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
