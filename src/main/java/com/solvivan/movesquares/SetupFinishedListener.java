/*
 * Reacts to the end of billing setup: a failure shows the result as an error, and a success asks
 * the helper asynchronously for the inventory of activity.skus.
 */
package com.solvivan.movesquares;

final class SetupFinishedListener implements com.solvivan.movesquares.billing.OnSetupFinishedListener {
	final StoreActivity activity;

	SetupFinishedListener(StoreActivity activity) {
		this.activity = activity;
	}

	// Once billing is set up, look up what the player owns and the store prices
	@Override
	public final void onSetupFinished(com.solvivan.movesquares.billing.BillingResult result) {
		if (!result.isSuccess()) {
			activity.showError("Problem setting up in-app billing: " + result);
			return;
		}
		// Without this check, a helper that has been cleared in the meantime would throw
		// NullPointerException.
		if (activity.billingHelper == null) return;
		activity.billingHelper.queryInventoryAsync(true, activity.skus, activity.inventoryListener);
	}
};
