/*
 * On a click, starts the billing purchase flow for the unlimited-hints SKU; the outcome goes to
 * the same purchaseListener as the pack purchases.
 */
package com.solvivan.movesquares;

import android.view.View;

final class BuyFourthClickListener implements View.OnClickListener {
	final StoreActivity activity;

	BuyFourthClickListener(StoreActivity activity) {
		this.activity = activity;
	}

	// Buy unlimited hints
	@Override
	public final void onClick(View v) {
		activity.billingHelper.launchPurchaseFlow(activity, StoreActivity.infHintsSku, 10001, activity.purchaseListener, "");
	}
}
