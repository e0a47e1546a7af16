/*
 * Handles the billing helper's result after a purchase flow on the store screen. A failure shows
 * an error alert. On success it branches on the SKU. Infinite hints are unlocked at once and the
 * store closes. The three hint packs are consumed, and a pack code is stored for later.
 */
package com.solvivan.movesquares;

import android.util.Log;
import android.widget.Toast;

final class PurchaseFinishedListener implements com.solvivan.movesquares.billing.OnPurchaseFinishedListener {
	final StoreActivity activity;

	PurchaseFinishedListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPurchaseFinished(com.solvivan.movesquares.billing.BillingResult result, com.solvivan.movesquares.billing.Purchase purchase) {
		if (result.isFailure()) {
			activity.showError("Error purchasing: " + result);
			return;
		} else {
			Log.d("MoveZ", "Purchase successful.");

			// An unknown SKU matches no branch, so a successful purchase of it has no effect here.
			if (purchase.getSku().equals(StoreActivity.infHintsSku)) {
				// Now we have permissions to use infinite hints the user
				activity.showAlert(activity.getString(R.string.buy_inf_hints));
				Toast.makeText(activity, "Enjoy the unlimited hints!", Toast.LENGTH_LONG).show();
				activity.hasInfiniteHints = true;
				StoreActivity.unlockInfiniteHints(activity);
				// The infinite hints purchase is never consumed, so it stays owned and the next
				// inventory query finds it.
				activity.finish();
			} else if (purchase.getSku().equals(StoreActivity.hints8Sku)) {
				activity.billingHelper.consumeAsync(purchase, activity.consumeListener);
				// Pack codes map 8 hints to 1, 40 to 2 and 100 to 3.
				StoreActivity.pendingHintPack = 1;
			} else if (purchase.getSku().equals(StoreActivity.hints40Sku)) {
				activity.billingHelper.consumeAsync(purchase, activity.consumeListener);
				StoreActivity.pendingHintPack = 2;
			} else if (purchase.getSku().equals(StoreActivity.hints100Sku)) {
				activity.billingHelper.consumeAsync(purchase, activity.consumeListener);
				StoreActivity.pendingHintPack = 3;
			}
		}
	}
};
