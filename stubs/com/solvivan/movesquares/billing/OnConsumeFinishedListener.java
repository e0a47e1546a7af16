// Stand-in for the billing helper's consume callback.
package com.solvivan.movesquares.billing;

public interface OnConsumeFinishedListener {
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
