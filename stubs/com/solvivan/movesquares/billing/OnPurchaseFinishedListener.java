// Stand-in for the billing helper's purchase callback.
package com.solvivan.movesquares.billing;

public interface OnPurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase info);
}
