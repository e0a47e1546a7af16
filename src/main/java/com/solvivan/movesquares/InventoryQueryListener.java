/*
 * Handles the billing helper's answer to an inventory query for the store screen. On success it
 * sets whether infinite hints are owned and refreshes the four price labels from the inventory. On
 * failure it shows an error alert instead.
 */
package com.solvivan.movesquares;

import android.util.Log;

final class InventoryQueryListener implements com.solvivan.movesquares.billing.OnQueryInventoryFinishedListener {
	final StoreActivity activity;

	InventoryQueryListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onQueryInventoryFinished(com.solvivan.movesquares.billing.BillingResult result, com.solvivan.movesquares.billing.Inventory inventory) {
		Log.d("MoveZ", "Query inventory finished.");
		// onDestroy nulls billingHelper, so a late answer arriving after the store was destroyed
		// stops here before touching the UI.
		if (activity.billingHelper == null) return;

		// Is it a failure?
		if (result.isFailure()) {
			activity.showError("Failed to query inventory: " + result);
			return;
		} else {
			Log.d("MoveZ", "Query inventory was successful.");

			/*
			 * Check for infinite hints purchase.
			 */
			com.solvivan.movesquares.billing.Purchase infHintsPurchase = inventory.getPurchase(StoreActivity.infHintsSku);
			// Ownership is decided only by whether the inventory holds a purchase for that SKU.
			activity.hasInfiniteHints = (infHintsPurchase != null);
			
			if (activity.hasInfiniteHints) {
				StoreActivity.verifyDeveloperPayload(infHintsPurchase);
			}

			Log.d("MoveZ", "User " + (activity.hasInfiniteHints ? "HAS" : "DOES NOT HAVE") + " infinite hints subscription.");

			StoreActivity.showPrices(activity, inventory);

			Log.d("MoveZ", "Initial inventory query finished; enabling main UI.");
		}
	}
};
