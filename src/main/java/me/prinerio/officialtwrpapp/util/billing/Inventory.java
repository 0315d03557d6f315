/*
 * Indexes purchases by sku. A later purchase with the same sku replaces the earlier one, and an
 * unknown sku gives null.
 */
package me.prinerio.officialtwrpapp.util.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
