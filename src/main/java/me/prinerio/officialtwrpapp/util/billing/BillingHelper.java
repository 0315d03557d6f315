/*
 * Wraps the in-app billing service behind callbacks. startSetup checks support on the main looper
 * and records whether billing is usable; only then may queryInventoryAsync or launchPurchaseFlow
 * begin. startAsync enforces that and allows one operation at a time by holding its name in
 * asyncOperation until it finishes. A purchase ends when the activity passes its result to
 * handleActivityResult, and dispose resets all of this state.
 */
package me.prinerio.officialtwrpapp.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.vending.billing.InAppBillingService;

import java.util.List;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service. One asynchronous operation (an inventory query or a
 * purchase flow) runs at a time; the listeners are called on the main thread.
 */
public class BillingHelper {
	/**
	 * Bound to the main looper, so every posted task and listener call runs on the UI thread even
	 * when the call comes from another thread.
	 */
	private final Handler handler;
	private boolean setupDone = false;
	/**
	 * Name of the operation in progress, or null when idle; it also appears in the message of a
	 * rejected start.
	 */
	private String asyncOperation = null;
	private int purchaseRequestCode;
	private String purchaseSku;
	private PurchaseFinishedListener purchaseListener;

	public static class BillingException extends Exception {
		public BillingException(String message) {
			super(message);
		}
	}

	public interface SetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface InventoryListener {
		void onInventoryQueried(BillingResult result, Inventory inventory);
	}

	public interface PurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	/**
	 * @param base64PublicKey the app's licence key; the service's purchases carry no signature, so the
	 *                        caller checks each purchase by its developer payload.
	 */
	public BillingHelper(Context context, String base64PublicKey) {
		handler = new Handler(context.getMainLooper());
	}

	public void startSetup(final SetupFinishedListener listener) {
		// The support check is posted rather than run inline, so the listener is never called
		// before startSetup returns.
		handler.post(() -> {
			int response = InAppBillingService.isBillingSupported();
			setupDone = response == InAppBillingService.RESULT_OK;
			listener.onSetupFinished(new BillingResult(response, setupDone ? "Setup successful" : "Billing not supported"));
		});
	}

	public void queryInventoryAsync(final InventoryListener listener) throws BillingException {
		startAsync("query inventory");
		handler.post(() -> {
			Inventory inventory = null;
			BillingResult result;
			try {
				inventory = loadInventory();
				result = new BillingResult(InAppBillingService.RESULT_OK, "Inventory refresh successful");
			} catch (JSONException e) {
				result = new BillingResult(InAppBillingService.RESULT_ERROR, "Bad purchase data: " + e.getMessage());
			}
			// Cleared before the listener runs, so the listener may start the next operation
			// straight away.
			asyncOperation = null;
			listener.onInventoryQueried(result, inventory);
		});
	}

	/**
	 * Opens Google Play's purchase screen; the flow finishes when its result reaches
	 * {@link #handleActivityResult}.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, String itemType, List<String> oldSkus, int requestCode,
			PurchaseFinishedListener listener, String developerPayload) throws BillingException {
		startAsync("launch purchase flow");
		purchaseRequestCode = requestCode;
		purchaseSku = sku;
		purchaseListener = listener;
		activity.startActivityForResult(InAppBillingService.getBuyIntent(sku, itemType, oldSkus, developerPayload), requestCode);
	}

	/**
	 * Finishes the purchase flow when the result is its own. The purchase is the one the service now
	 * holds for the sku bought.
	 *
	 * @return whether the result belonged to the purchase flow
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with another request code, or one arriving after dispose or an earlier delivery
		// cleared the listener, is left for the caller to handle.
		if (purchaseListener == null || requestCode != purchaseRequestCode) return false;
		PurchaseFinishedListener listener = purchaseListener;
		// Cleared before the call, so a second delivery of the same result returns false.
		purchaseListener = null;
		asyncOperation = null;

		Purchase purchase = null;
		BillingResult result;
		if (resultCode != Activity.RESULT_OK) {
			result = new BillingResult(InAppBillingService.RESULT_USER_CANCELED, "Purchase cancelled");
		} else {
			try {
				// All purchases are loaded again and the one for purchaseSku is taken; if none is
				// found, the result is an error with a null purchase.
				purchase = loadInventory().getPurchase(purchaseSku);
				result = purchase != null
						? new BillingResult(InAppBillingService.RESULT_OK, "Purchase successful")
						: new BillingResult(InAppBillingService.RESULT_ERROR, "No purchase of " + purchaseSku);
			} catch (JSONException e) {
				result = new BillingResult(InAppBillingService.RESULT_ERROR, "Bad purchase data: " + e.getMessage());
			}
		}
		listener.onPurchaseFinished(result, purchase);
		return true;
	}

	public void dispose() {
		setupDone = false;
		asyncOperation = null;
		purchaseListener = null;
		// Drops queued setup and inventory tasks, so their listeners are never called after
		// dispose.
		handler.removeCallbacksAndMessages(null);
	}

	private void startAsync(String operation) throws BillingException {
		if (!setupDone) throw new BillingException("Billing is not set up, cannot " + operation);
		if (asyncOperation != null) throw new BillingException("Cannot " + operation + " while " + asyncOperation + " is in progress");
		asyncOperation = operation;
	}

	private static Inventory loadInventory() throws JSONException {
		Inventory inventory = new Inventory();
		for (String json : InAppBillingService.getPurchases()) {
			inventory.addPurchase(new Purchase(json));
		}
		return inventory;
	}
}
