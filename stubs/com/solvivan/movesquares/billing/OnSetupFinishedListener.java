// Stand-in for the billing helper's setup callback.
package com.solvivan.movesquares.billing;

public interface OnSetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
