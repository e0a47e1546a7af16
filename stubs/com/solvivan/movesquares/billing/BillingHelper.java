// Stand-in for the Play in-app billing helper: answers as for an unpaid user, with no billing service.
package com.solvivan.movesquares.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class BillingHelper {
	// Result code for a purchase that did not go through (the service's generic error)
	private static final int RESPONSE_ERROR = 6;

	private static volatile boolean purchasesSucceed = false;

	// Callbacks arrive on the main thread, never synchronously, as the service's do
	private final Handler handler = new Handler(Looper.getMainLooper());

	public BillingHelper(Context context, String base64Key) {
	}

	// Test hook only: nothing in the app calls it. When true, purchases succeed; default false
	public static void setPurchasesSucceed(boolean succeed) {
		purchasesSucceed = succeed;
	}

	public void startSetup(final OnSetupFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onSetupFinished(new BillingResult(0, "Setup successful."));
			}
		});
	}

	// Owns nothing and knows no prices: the inventory is always empty
	public void queryInventoryAsync(boolean querySkuDetails, List moreSkus, final OnQueryInventoryFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."), new Inventory());
			}
		});
	}

	// Fails unless a test has switched purchases to succeed
	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode, final OnPurchaseFinishedListener listener, final String developerPayload) {
		final boolean succeed = purchasesSucceed;
		handler.post(new Runnable() {
			public void run() {
				if (succeed) {
					listener.onPurchaseFinished(new BillingResult(0, "Success"), new Purchase(sku, developerPayload));
				} else {
					listener.onPurchaseFinished(new BillingResult(RESPONSE_ERROR, "purchase not completed"), null);
				}
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, new BillingResult(0, "Successful consume of sku " + purchase.getSku()));
			}
		});
	}

	// No flow of its own is pending, so the activity handles the result
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	// Drops callbacks not yet delivered
	public void dispose() {
		handler.removeCallbacksAndMessages(null);
	}
}
