/*
 * Dialog button listener that passes each click, with the dialog and button index, to
 * purchaseSubscription on the SubscriptionMainFragment it holds.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.DialogInterface;

public final class SubscriptionPurchaseListener implements DialogInterface.OnClickListener {

    public final SubscriptionMainFragment fragment;

    public SubscriptionPurchaseListener(SubscriptionMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.purchaseSubscription(dialogInterface, i);
    }
}
