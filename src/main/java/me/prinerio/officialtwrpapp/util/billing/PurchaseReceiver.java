/*
 * Holds the listener given at construction and, for each broadcast it receives, calls only
 * queryInventory, without reading the intent.
 */
package me.prinerio.officialtwrpapp.util.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Google Play's purchases-updated broadcast and has the listener query the inventory again.
 */
public class PurchaseReceiver extends BroadcastReceiver {
	private final PurchaseUpdateListener listener;

	public interface PurchaseUpdateListener {
		void queryInventory();

		void showEmpty();
	}

	public PurchaseReceiver(PurchaseUpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.queryInventory();
	}
}
