// Stand-in for the billing inventory: owned purchases and store details by sku, none here.
package com.solvivan.movesquares.billing;

public final class Inventory {
	// Null: no sku is owned
	public Purchase getPurchase(String sku) {
		return null;
	}

	// Null: the store gives no details
	public SkuDetails getSkuDetails(String sku) {
		return null;
	}
}
