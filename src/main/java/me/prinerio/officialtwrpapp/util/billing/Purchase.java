/*
 * Parses one purchase's JSON and keeps the raw text for toString. optString turns a missing
 * productId or developerPayload into an empty string, while malformed JSON throws from the
 * constructor.
 */
package me.prinerio.officialtwrpapp.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String sku;
	private final String developerPayload;
	private final String json;

	public Purchase(String json) throws JSONException {
		this.json = json;
		JSONObject object = new JSONObject(this.json);
		sku = object.optString("productId");
		developerPayload = object.optString("developerPayload");
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase:" + json;
	}
}
