/*
 * On a click, starts the purchase flow for the 40-hint SKU; it differs from the other buy
 * listeners only in that SKU.
 */
package com.solvivan.movesquares;

import android.view.View;

final class BuySecondClickListener implements View.OnClickListener {
	final StoreActivity activity;

	BuySecondClickListener(StoreActivity activity) {
		this.activity = activity;
	}

	// Buy 40 hints
	@Override
	public final void onClick(View v) {
		activity.billingHelper.launchPurchaseFlow(activity, StoreActivity.hints40Sku, 10001, activity.purchaseListener, "");
	}
}
