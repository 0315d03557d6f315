/*
 * Shared stateless listener that closes the dialog it is clicked in. SubscriptionMainFragment uses
 * its INSTANCE on the billing-unavailable error dialog.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class SubscriptionDismissListener implements DialogInterface.OnClickListener {

    public static final SubscriptionDismissListener INSTANCE = new SubscriptionDismissListener();

    private SubscriptionDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
