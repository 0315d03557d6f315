/*
 * Pairs a service response code with a readable message. Only the OK code counts as success, so
 * every other code, a cancelled purchase included, is a failure.
 */
package me.prinerio.officialtwrpapp.util.billing;

import com.android.vending.billing.InAppBillingService;

public class BillingResult {
	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == InAppBillingService.RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "BillingResult: " + message + " (response " + response + ")";
	}
}
