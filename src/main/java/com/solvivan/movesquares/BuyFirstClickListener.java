/*
 * On a click, starts the billing purchase flow for the 8-hint SKU and reports the outcome to
 * StoreActivity's shared purchaseListener.
 */
package com.solvivan.movesquares;

import android.view.View;

final class BuyFirstClickListener implements View.OnClickListener {
	final StoreActivity activity;

	BuyFirstClickListener(StoreActivity activity) {
		this.activity = activity;
	}

	// Buy 8 hints
	@Override
	public final void onClick(View v) {
		activity.billingHelper.launchPurchaseFlow(activity, StoreActivity.hints8Sku, 10001, activity.purchaseListener, "");
	}
}
