// Stand-in for the billing helper's inventory query callback.
package com.solvivan.movesquares.billing;

public interface OnQueryInventoryFinishedListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inv);
}
