/*
 * Runs after a hint-pack purchase has been consumed. A failure shows the result as an error and
 * credits nothing; a success credits hints through StoreActivity.creditHints.
 */
package com.solvivan.movesquares;

final class ConsumeFinishedListener implements com.solvivan.movesquares.billing.OnConsumeFinishedListener {
	final StoreActivity activity;

	ConsumeFinishedListener(StoreActivity activity) {
		this.activity = activity;
	}

	// A consumed hint pack credits its hints: 8, 40 or 100 by pendingHintPack
	@Override
	public final void onConsumeFinished(com.solvivan.movesquares.billing.Purchase purchase, com.solvivan.movesquares.billing.BillingResult result) {
		if (result.isFailure()) {
			activity.showError("Error while consuming: " + result);
			return;
		}
		if (StoreActivity.pendingHintPack == 1) {
			StoreActivity.creditHints(activity, 8);
		} else if (StoreActivity.pendingHintPack == 2) {
			StoreActivity.creditHints(activity, 40);
		} else {
			// Any pendingHintPack other than 1 or 2 reaches this branch and credits 100.
			StoreActivity.creditHints(activity, 100);
		}
	}
};
