/*
 * Parses a product's JSON description, keeping only its productId field and the raw JSON, which
 * toString returns after a prefix.
 */
package me.prinerio.officialtwrpapp.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final String productId;
	private final String json;

	public SkuDetails(String type, String json) throws JSONException {
		this.json = json;
		// Malformed JSON makes the constructor throw JSONException, while a missing productId does
		// not throw.
		JSONObject object = new JSONObject(this.json);
		productId = object.optString("productId");
		object.optString("type");
		object.optString("price");
		object.optLong("price_amount_micros");
		object.optString("price_currency_code");
		object.optString("title");
		object.optString("description");
	}

	public String getProductId() {
		return productId;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}
}
