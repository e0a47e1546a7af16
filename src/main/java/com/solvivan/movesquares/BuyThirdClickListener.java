/*
 * On a click, starts the purchase flow for the 100-hint SKU, with the same 10001 argument and
 * listener as the other buy buttons.
 */
package com.solvivan.movesquares;

import android.view.View;

final class BuyThirdClickListener implements View.OnClickListener {
	final StoreActivity activity;

	BuyThirdClickListener(StoreActivity activity) {
		this.activity = activity;
	}

	// Buy 100 hints
	@Override
	public final void onClick(View v) {
		activity.billingHelper.launchPurchaseFlow(activity, StoreActivity.hints100Sku, 10001, activity.purchaseListener, "");
	}
}
