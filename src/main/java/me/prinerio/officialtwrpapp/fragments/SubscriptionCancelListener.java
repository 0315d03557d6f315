/*
 * Shared stateless listener that dismisses whichever dialog it is clicked in.
 * SubscriptionMainFragment passes its INSTANCE to the select-a-device message.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class SubscriptionCancelListener implements DialogInterface.OnClickListener {

    public static final SubscriptionCancelListener INSTANCE = new SubscriptionCancelListener();

    private SubscriptionCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
