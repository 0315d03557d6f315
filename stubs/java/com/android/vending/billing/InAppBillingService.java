// Stand-in for Google Play's in-app billing service (com.android.vending.billing.IInAppBillingService),
// a host that is not rebuilt here. It answers unpaid: billing is supported, the account owns nothing,
// and nothing answers its purchase screen, so a purchase flow does not complete. Only a test's own call
// to addPurchase gives the account a purchase; nothing in the app calls addPurchase or reset.
package com.android.vending.billing;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class InAppBillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ERROR = 6;
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	private static final List<String> purchases = new ArrayList<>();

	public static int isBillingSupported() {
		return RESULT_OK;
	}

	/** The account's purchases, each the JSON Google Play gives (productId, developerPayload). */
	public static synchronized List<String> getPurchases() {
		return new ArrayList<>(purchases);
	}

	/** The intent of Google Play's purchase screen for the sku; no activity here answers it. */
	public static Intent getBuyIntent(String sku, String itemType, List<String> oldSkus, String developerPayload) {
		Intent intent = new Intent(ACTION_PURCHASE);
		intent.putExtra("productId", sku);
		intent.putExtra("type", itemType);
		intent.putExtra("developerPayload", developerPayload);
		if (oldSkus != null) {
			intent.putStringArrayListExtra("skusToReplace", new ArrayList<>(oldSkus));
		}
		return intent;
	}

	/** For tests only: the account now owns the sku, bought with the given developer payload. */
	public static synchronized void addPurchase(String sku, String developerPayload) {
		try {
			// This JSON holds only productId and developerPayload, whereas Google Play's purchase
			// data also carries fields such as orderId, purchaseTime, purchaseState and
			// purchaseToken and comes with a signature.
			purchases.add(new JSONObject().put("productId", sku).put("developerPayload", developerPayload).toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** For tests only: the account owns nothing again. */
	public static synchronized void reset() {
		purchases.clear();
	}
}
