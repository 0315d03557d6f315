package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared INSTANCE serves every dialog. Each click goes to
 * FlashFragment.access$1300 with both arguments unchanged.
 */
public final class FlashFragmentAccessListener implements DialogInterface.OnClickListener {
    public static final FlashFragmentAccessListener INSTANCE = new FlashFragmentAccessListener();

    private FlashFragmentAccessListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FlashFragment.access$1300(dialogInterface, i);
    }
}
